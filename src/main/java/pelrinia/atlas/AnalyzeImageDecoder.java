package pelrinia.atlas;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
* AnalyzeImageDecoder can decode analyze images and return a AtlasVolume.
 * @see PelriniaImageDecoder.java
 * @see Decoder.java
 * @see AnalyzeImageEncoder.java
 */

public class AnalyzeImageDecoder extends PelriniaImageDecoder
{

  /**
   *  Analyze image headers have a ".hdr" suffix.
   */
  protected String headerSuffix = AnalyzeImageHeader.ANALYZE_HEADER_FILE_SUFFIX;

  /**
   *  Analyze image files have a ".img" suffix.
   */
  protected String dataSuffix = AnalyzeImageHeader.ANALYZE_DATA_FILE_SUFFIX;

  // javadoc is inherited 
  public boolean canDecode(InputStream in) throws IOException {
    boolean answer = false;
    int headerSize = 0;
    DataInputStream dis = new DataInputStream(in);
    // Reads the first four bytes as a big-endian int and leaves the stream past them. A header
    // written little-endian yields a different number, so it is rejected.
    headerSize = dis.readInt();
    System.out.println("canDecode Header_Size:"+headerSize);
    if( headerSize == AnalyzeImageHeader.ANALYZE_HEADER_SIZE) {
      answer = true;
    }
    return(answer);
  }

  // javadoc is inherited 
  public boolean canDecode(File file) throws IOException {
    boolean answer = false;
    String filename = file.getName();
    // Only the name is checked, and either suffix passes, because getAttributes swaps in the
    // header suffix before opening.
    if( filename.endsWith(AnalyzeImageHeader.ANALYZE_DATA_FILE_SUFFIX) || filename.endsWith(AnalyzeImageHeader.ANALYZE_HEADER_FILE_SUFFIX) ) {
      answer = true;
    }
    //FIXME:  also check if input is .hdr.gz, .img.gz, .hdr.Z, .img.Z, .hdr.bz2, .img.bz2

    return(answer);
  }
  
  public boolean canSubsample() {
    return(false);
  }

  // javadoc is inherited 
  public AtlasMetadata getAttributes(File file) throws IOException {
    InputStream in = new FileInputStream(Utility.forceFileExtension(file, headerSuffix));
    try {
      return(this.readHeaderInputStream(in));
    } finally {
      in.close();
    }
  }

  /**
   * Return a decoded AtlasVolume, with the passed metadata describing the subvolume
   * (start,stride,shape): the header is read from the .hdr file, the voxels from the .img file.
   */
  public AtlasVolume decode(String filePath, AtlasMetadata sampleAttr) throws IOException, AtlasSubsampleException {
    File file = new File(filePath);
    AtlasMetadata fileAttr = getAttributes(file);
    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(Utility.forceFileExtension(file, dataSuffix)), 2048));
    try {
      return decode(in, fileAttr, sampleAttr);
    } finally {
      in.close();
    }
  }
  
}
