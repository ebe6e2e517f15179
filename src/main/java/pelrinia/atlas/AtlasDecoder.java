package pelrinia.atlas;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import pelrinia.Logger;

/** 
 * AtlasDecoder is the parent class for all decoder implementations.
 */

public class AtlasDecoder implements Decoder{
  Logger logger=null;

  /**
   * The process ends with status 1 when the Logger cannot be created.
   */
  public AtlasDecoder(){
    try {
        logger=Logger.getInstance();
    } catch (IOException ex) {
      System.err.println("Can't create Logger:"+ex.getMessage());
    System.exit(1);
    }
  }
  /**
   * The defaults reject every file and return null, so the decoder search only picks a subclass
   * that overrides canDecode.
   */
  public boolean canDecode(InputStream in)throws IOException{
    return false;
  }
  public boolean canDecode(File f)throws IOException{
    return false;
  }
  public boolean canSubsample(){
    return false;
  }
  
  public AtlasMetadata getAttributes(File f)throws IOException{
    return null;
  }
  public AtlasMetadata getAttributes(String path)throws IOException{
    return null;
  }
  public AtlasMetadata getAttributes(InputStream in)throws IOException {
    return null;
  }
  
  public AtlasVolume decode(String path)throws IOException,AtlasSubsampleException{
     return null;
  }
  public AtlasVolume decode(String path,AtlasMetadata attr)throws IOException,AtlasSubsampleException{
      return null;
  }
  //// BASIC PROTOCOLS THAT SHOULD BE SHARED  /////////

  /** Calculate the volume index of a location  given the start,stride, and shape of the volume.
   *   Resulting index may be outside the shape boundaries. */
  protected VolumeIndex interpolatedVolumeIndexOfPoint3D(Point3D loc,AtlasMetadata attr){
    return interpolatedVolumeIndexOfPoint3D(loc,attr.getStart(),attr.getStride(),attr.getShape());
  }
  /** Calculate the volume index of a location  given the start,stride, and shape of the volume.
   *   Resulting index may be outside the shape boundaries. */
  protected VolumeIndex interpolatedVolumeIndexOfPoint3D(Point3D loc,Point3D start,Point3D stride,VolumeIndex shape){
      // On each axis the index is the coordinate's fraction of the extent stride*shape, measured
      // from start, times shape, rounded half up. With start 0, stride 2 and shape 10 the extent is
      // 20, so loc 5 gives 0.25, times 10 is 2.5, which rounds to index 3. With start 10, stride 1
      // and shape 10 the extent is 10, so loc 15 gives 0.5, which becomes index 5.
      Point3D distance=new Point3D();
      Point3D percentage=new Point3D();
      distance.x=stride.x*shape.x;
      distance.y=stride.y*shape.y;
      distance.z=stride.z*shape.z;
      percentage.x=(loc.x - start.x)/distance.x;
      percentage.y=(loc.y - start.y)/distance.y;
      percentage.z=(loc.z - start.z)/distance.z;
      int indexX=(int)Math.round(percentage.x*shape.x);
      int indexY=(int)Math.round(percentage.y*shape.y);
      int indexZ=(int)Math.round(percentage.z*shape.z);
      return new VolumeIndex(indexX,indexY,indexZ);
  }
  
  /**
   * When the logger throws, the message goes to stdout instead (stderr for logerror).
   */
  protected void log(String m){
    try {
          this.logger.log(m);
    } catch (IOException ex) {
       System.out.println("Log: "+m);
    }
  }
  protected void log(String m,int level){
    try {
      this.logger.log(m,level);
    } catch (IOException ex) {
       System.out.println("Log: "+m);
    }
  }
  protected void logerror(String m){
    try {
        this.logger.logerror(m);
    } catch (IOException ex) {
        System.err.println("Error: "+m);
    }
  }  
}
