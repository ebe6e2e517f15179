package pelrinia.atlas;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 'Container' class for voluminal parameters
 *
 */
public class AtlasMetadata implements Serializable {


 /**
  * Each type code is a distinct power of two, so a code can be tested as a single bit. DT_NONE and
  * DT_UNKNOWN are both 0 and cannot be told apart once stored.
  */
 public final static int DT_NONE              = 0;
 public final static int DT_UNKNOWN           = 0;
 public final static int DT_BINARY            = 1; /* binary (1 bit/voxel)         */
 public final static int DT_UNSIGNED_CHAR     = 2; /* unsigned char (8 bits/voxel) */
 public final static int DT_SIGNED_SHORT      = 4; /* signed short (16 bits/voxel) */
 public final static int DT_SIGNED_INT        = 8; /* signed int (32 bits/voxel)   */
 public final static int DT_FLOAT            = 16; /* float (32 bits/voxel)        */
 public final static int DT_COMPLEX          = 32; /* complex (64 bits/voxel)      */
 public final static int DT_DOUBLE           = 64; /* double (64 bits/voxel)       */
 public final static int DT_RGB             = 128; /* RGB triple (24 bits/voxel)   */
 public final static int DT_ALL             = 256; /* not very useful (?)          */

 /**
  * ORIENT_AXIAL and ORIENT_TRANSVERSE are the same value, so a stored 0 cannot say which name was
  * used.
  */
 public final static int ORIENT_AXIAL       = 0;
 public final static int ORIENT_TRANSVERSE  = 0;
 public final static int ORIENT_CORONAL     = 1;
 public final static int ORIENT_SAGITTAL    = 2;

 /**
  * The axial, transverse and coronal flipped codes are all 3, so comparisons cannot separate them.
  * Only ORIENT_SAGITTAL_FLIPPED has its own code, 5.
  */
 public final static int ORIENT_AXIAL_FLIPPED      = 3;
 public final static int ORIENT_TRANSVERSE_FLIPPED = 3;
 public final static int ORIENT_CORONAL_FLIPPED    = 3;
 public final static int ORIENT_SAGITTAL_FLIPPED   = 5;


 /**
  * minDataValue starts at MAXIMUM_DOUBLE and maxDataValue at MINIMUM_DOUBLE. Until both setters
  * are called, min is greater than max.
  */
 public final static int MAXIMUM_DOUBLE =  9999999;
 public final static int MINIMUM_DOUBLE = -9999999;

  /** start of voxel-array coordinate system */
  Point3D   start         = null;
  /** voxel [x,y,z] spacing */
  Point3D   stride        = null;
  /** shape of voxel-array (x,y,z) */
  VolumeIndex shape        = null;
  /** Image voxel value representation: one of DT_NONE
                                            DT_UNKNOWN
                                            DT_BINARY
                                            DT_UNSIGNED_CHAR
                                            DT_SIGNED_SHORT
                                            DT_SIGNED_INT
                                            DT_FLOAT
                                            DT_COMPLEX
                                            DT_DOUBLE
                                            DT_RGB
                                            DT_ALL */
  int       voxelType      = DT_NONE;
  /** number of bytes occupied by each voxel */
  int       voxelByteLength = 1;
  /** (primary) orientation axial= 0, coronal= 1, sagittal= 2 */
  int       orientation    = ORIENT_SAGITTAL;
  /** the lowest data value */
  double    minDataValue   = MAXIMUM_DOUBLE;
  /** the highest data value */
  double    maxDataValue   = MINIMUM_DOUBLE;

  /** voxel data units ("Kelvin", "Cmetersquared") */
  String    units        = "<unknown>";
  /** a user-defined ID string to uniquely identify this dataset in the systems atlas */
  String    atlasID      = "";
  /*
   * ## include any additional identifiying information in xml format
   */
  String    metadataXml   =
    "<xml dtd=\"AtlasMetadata.dtd\">\n"+
    "<atlasMetadata>\n"+
    "</atlasMetadata>";


//  ------------------------------------------------------------------------------------------------
//  C O N S T R U C T O R S

 /**
  * AtlasMetadata default constructor: start, stride and shape all (0,0,0)
  *
  */
 public AtlasMetadata() {
   this(new Point3D(), new Point3D(), new VolumeIndex(0, 0, 0));
 }


/**
 * The three objects are kept by reference. The component setters later write into these same
 * instances, so changes also show through the caller's objects.
 */
public AtlasMetadata(Point3D start, Point3D stride, VolumeIndex volumeShape)
{
   this.start = start;
   this.stride = stride;
   this.shape = volumeShape;
}



/**
 * Builds new Point3D and VolumeIndex objects, so this instance is the only holder of its geometry.
 */
public AtlasMetadata(double xStart, double yStart, double zStart,
double xStride, double yStride, double zStride,
int xVolLength, int yVolLength, int zVolLength
)
{
    this.start = new Point3D(xStart,yStart,zStart);
    this.stride = new Point3D(xStride,yStride,zStride);
    this.shape = new VolumeIndex(xVolLength,yVolLength,zVolLength);
}



 /**
  * 
  * Return a fully delimited string representation of the specified atlasMetadata.
  */
 public static String delimitedParameter(AtlasMetadata anAtlasMetadata) {
   // Uses "_" as the delimiter. The result has the same fields and formatting as the two-argument
   // form.
   return delimitedParameter(anAtlasMetadata, "_");
 }

 /**
  * 
  * Return a fully delimited string representation of the supplied anAtlasMetadata.
  */
 public static String delimitedParameter(AtlasMetadata anAtlasMetadata, String delimiter) {
   // Output is start, stride, shape, orientation, in that order. For example, start (0,0,0),
   // stride (1,1,1), shape 256x256x128 and orientation 2 give
   // "0.000_0.000_0.000_1.000_1.000_1.000_256_256_128_2". Doubles always show three decimals and
   // the separator follows the default locale. voxelType, units and atlasID are left out, so
   // metadata differing only in those produce equal strings.
   DecimalFormat df = new DecimalFormat("###0.000");
   DecimalFormat df_int = new DecimalFormat("###0");
      
   VolumeIndex dims = anAtlasMetadata.getShape(); 
   Point3D start = anAtlasMetadata.getStart();
   Point3D stride = anAtlasMetadata.getStride();
   
   
                      
   String parameter =
               // ## only include the most rudimentary
               df.format(start.x)+delimiter+df.format(start.y)+delimiter+df.format(start.z)+  delimiter+
               df.format(stride.x)+   delimiter+df.format(stride.y)+   delimiter+df.format(stride.z)+   delimiter+
               df_int.format(dims.x)+  delimiter+df_int.format(dims.y)+  delimiter+df_int.format(dims.z)+
               delimiter+   anAtlasMetadata.getOrientation();
   return (parameter);
 }

      /**
       * Sets the voxelByteLength to the number of bytes of voxel data.
       *
       * @param voxelByteLength an <code>int</code> value 1 = 1 byte per voxel, 2 = 2 bytes per voxel, etc..
       */
      public void setVoxelByteLength(int voxelByteLength) {
        this.voxelByteLength = voxelByteLength;
      }
      /**
       * Gets the voxelByteLength value.
       *
       * @return an <code>int</code> value of voxelByteLength
       */
      public int getVoxelByteLength() {
        return this.voxelByteLength;
      }

      /**
       * Sets the voxelType.
       * @param voxelType an <code>int</code> value, should be one of DT_NONE
       *                                                              DT_UNKNOWN
       *                                                              DT_BINARY
       *                                                              DT_UNSIGNED_CHAR
       *                                                              DT_SIGNED_SHORT
       *                                                              DT_SIGNED_INT
       *                                                              DT_FLOAT
       *                                                              DT_COMPLEX
       *                                                              DT_DOUBLE
       *                                                              DT_RGB
       *                                                              DT_ALL
       */
      public void setVoxelType(int voxelType) {
        this.voxelType = voxelType;
      }
      /**
       * Gets the voxelType value.
       * @return an <code>int</code> value of image voxel representation
       */
      public int getVoxelType() {
        return this.voxelType;
      }

      /**
       * Sets the Units.
       *
       * @param units a <code>String</code> value of units name
       */
      public void setUnits(String units) {
        this.units = units;
      }
      /**
       * Gets the Units value.
       *
       * @return a <code>String</code> name of units of voxels
       */
      public String getUnits() {
        return this.units;
      }

      /**
       * Sets the AtlasID.
       * @param atlasID a <code>String</code> value of unique ID name
       */
      public void setAtlasID(String atlasID) {
        this.atlasID = atlasID;
      }
      /**
       * Gets the value of atlasID
       * @return a <code>String</code> value of atlasID
       */
      public String getAtlasID() {
        return this.atlasID;
      }


      /**
       * Sets the MinDataValue.
       * @param minDataValue <code>double</code> lowest data value of voxels
       */
      public void setMinDataValue(double minDataValue) {
        this.minDataValue = minDataValue;
      }
      /**
       * Sets the MaxDataValue.
       * @param maxDataValue <code>double</code> highest data value of voxels
       */
      public void setMaxDataValue(double maxDataValue) {
        this.maxDataValue = maxDataValue;
      }
      /**
       * Gets the MinDataValue.
       * @return a <code>double</code> lowest data value of voxels
       */
      public double getMinDataValue() {
        return this.minDataValue;
      }
      /**
       * Gets the MaxDataValue.
       * @return a <code>double</code> highest data value of voxels
       */
      public double getMaxDataValue() {
        return this.maxDataValue;
      }

      /**
       * Sets the value of the primary orientation. One of
       *                           ORIENT_AXIAL         = 0,
       *                           ORIENT_TRANSVERSE    = 0,
       *                           ORIENT_CORONAL       = 1,
       *                           ORIENT_SAGITTAL      = 2,
       *                           ORIENT_AXIAL_FLIPPED = 3,
       *                           ORIENT_TRANSVERSE_FLIPPED = 3,
       *                           ORIENT_CORONAL_FLIPPED    = 3,
       *                           ORIENT_SAGITTAL_FLIPPED   = 5
       */
      public void setOrientation(int orientation) {
        this.orientation= orientation;
      }
      /**
       * Gets the value of the primary orientation value.
       * @return an <code>int</code>, one of
       *                           ORIENT_AXIAL         = 0,
       *                           ORIENT_TRANSVERSE    = 0,
       *                           ORIENT_CORONAL       = 1,
       *                           ORIENT_SAGITTAL      = 2,
       *                           ORIENT_AXIAL_FLIPPED = 3,
       *                           ORIENT_TRANSVERSE_FLIPPED = 3,
       *                           ORIENT_CORONAL_FLIPPED    = 3,
       *                           ORIENT_SAGITTAL_FLIPPED   = 5
       */
      public int getOrientation() {
        return this.orientation;
      }



      /**
       * Sets the volumetric shape.
       * @param x number of voxels along x
       * @param y number of voxels along y
       * @param z number of voxels along z
       */
      public void setShape(int x, int y, int z) {
        // Overwrites the fields of the existing shape object instead of replacing it. The same
        // holds for setStart and setStride.
        this.shape.x = x;
        this.shape.y = y;
        this.shape.z = z;
      }
      /**
       * Gets the shape value.
       * @return a <code>VolumeIndex</code> value
       */
      public VolumeIndex getShape() {
        // Returns the live object, not a copy, so changing it changes this metadata.
        return this.shape;
      }
      public void setShape(VolumeIndex shape) {
        this.shape.x = shape.x;
        this.shape.y = shape.y;
        this.shape.z = shape.z;
      }

      public void setStart(double x, double y, double z) {
        this.start.x = x;
        this.start.y = y;
        this.start.z = z;
      }

      /**
       * Sets the start value.
       * @param start a <code>Point3D</code> value
       */
      public void setStart(Point3D start) {
        this.start.x = start.x;
        this.start.y = start.y;
        this.start.z = start.z;
      }
      /**
       * Gets the start value.
       * @return a <code>Point3D</code> value
       */
      public Point3D getStart() {
        return this.start;
      }



      public void setStride(double x, double y, double z) {
        this.stride.x = x;
        this.stride.y = y;
        this.stride.z = z;
      }

      /**
       * Sets the stride value.
       * @param stride a <code>Point3D</code> value
       */
      public void setStride(Point3D stride) {
        this.stride.x = stride.x;
        this.stride.y = stride.y;
        this.stride.z = stride.z;
      }
      /**
       * Gets the Stride value.
       * @return a <code>Point3D</code> value of (x,y,z) voxel spacing
       */
      public Point3D getStride() {
        return this.stride;
      }


  /**
   * Returns true if this atlasMetadata fully contains the supplied atlasMetadata.
   * @param atlasMetadata the Metadata of the volume to compare.
   * @return a <code>boolean</code> value
   */
  public boolean contains(AtlasMetadata atlasMetadata) {
    // compare this's start,stride,shape with atlasMetadata,stride,dims.
    boolean containsAtlasMetadata = false;
    // Contained means two things on every axis. First, the other start lies on the stride's side
    // of this start. Second, the other volume's end, measured from this start, lies no further
    // than this one's extent, |stride * shape|. Example: this start 0, stride 1, shape 100 gives
    // extent 100. Other start 10, stride 0.5, shape 100 ends at 60, so the result is true.
    double diffStartX = 0;
    double diffStartY = 0;
    double diffStartZ = 0;
    boolean startWithinThis = false;
    double   thisExtentX = 0;
    double   thisExtentY = 0;
    double   thisExtentZ = 0;
    double   otherEndX = 0;
    double   otherEndY = 0;
    double   otherEndZ = 0;
    boolean endWithinThis = false;

    Point3D otherStart = atlasMetadata.getStart();
    Point3D otherStride = atlasMetadata.getStride();
    VolumeIndex otherShape = atlasMetadata.getShape();

    // Get Corner positions to compare original square size with the subsampled one.
    // getStart()... getStride() in voxels .... getShape() in voxels

    diffStartX = otherStart.x - this.start.x;
    diffStartY = otherStart.y - this.start.y;
    diffStartZ = otherStart.z - this.start.z;

    // Does start start in this?
    startWithinThis = ( ((diffStartX * this.stride.x) >= 0 ) &&
                            ((diffStartY * this.stride.y) >= 0 ) &&
                            ((diffStartZ * this.stride.z) >= 0 )  );

    // compute this extent and the other end, both from this start

    thisExtentX = Math.abs(this.start.x + (this.stride.x * this.shape.x) - this.start.x);
    // The start terms cancel, leaving |stride * shape|. For example, stride -2 and shape 30 give
    // 60.
    thisExtentY = Math.abs(this.start.y + (this.stride.y * this.shape.y) - this.start.y);
    thisExtentZ = Math.abs(this.start.z + (this.stride.z * this.shape.z) - this.start.z);

    otherEndX = Math.abs(otherStart.x + (otherStride.x * otherShape.x) - this.start.x);
    otherEndY = Math.abs(otherStart.y + (otherStride.y * otherShape.y) - this.start.y);
    otherEndZ = Math.abs(otherStart.z + (otherStride.z * otherShape.z) - this.start.z);

    // Does the other volume end within this one?
    endWithinThis = (thisExtentX >= otherEndX) && (thisExtentY >= otherEndY) && (thisExtentZ >= otherEndZ);

    if (startWithinThis && endWithinThis) {
      containsAtlasMetadata = true;
    }
    return containsAtlasMetadata;
  }

  /**
   * Get a String describing the basic attributes.
   * @return a <code>String</code> value
   */
  public String toString() {
    // Orientation is not included. This throws NullPointerException if start, shape or stride is
    // null.
    String s = "Start:"+this.start.toString()+
        " Shape:"+this.shape.toString()+
        " Stride:"+this.stride.toString()+
        " voxelType:"+this.voxelType+
        " voxelByteLength:"+this.voxelByteLength+
        " minDataValue:"+this.minDataValue+
        " maxDataValue:"+this.maxDataValue+
        " units:"+this.units+
        " atlasID:"+this.atlasID+"\n"+
        this.metadataXml;
    return s;
  }

  /**
   * Get a string describing the shape of the volume.
   * @return a <code>String</code> value
   */
  public String dimensionString() {
    String s = "Start:"+this.start.toString()+
        " Shape:"+this.shape.toString()+
        " Stride:"+this.stride.toString();
    return s;
  }
  
  
 /**
  * This method called when writing this AtlasMetadata to a stream.
  */
 private void writeObject(ObjectOutputStream out) throws IOException {
    // write the object's state to the passed in stream
    out.writeObject(start);
    // Fields are written by hand, without defaultWriteObject, in this order: start, stride, shape,
    // voxelType, orientation, voxelByteLength, min, max, units, atlasID, metadataXml. readObject
    // must read them back in exactly this order, and any new field must be added to both methods.
    out.writeObject(stride);
    out.writeObject(shape);

    // Primitives are boxed so each value goes through writeObject and can be cast back on read.
    out.writeObject(voxelType);
    
    out.writeObject(orientation);
    out.writeObject(voxelByteLength);

    out.writeObject(minDataValue);
    out.writeObject(maxDataValue);

    out.writeObject(units);
    out.writeObject(atlasID);

    out.writeObject(metadataXml);
 }
 
 /**
  * This method called when reading this AtlasMetadata from a stream.
  */
 private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // read the object's state in the order it was written
    // Each cast assumes the order used in writeObject. A stream in any other order fails with
    // ClassCastException or assigns values to the wrong fields.
    start = (Point3D)in.readObject();
    stride = (Point3D)in.readObject();
    shape = (VolumeIndex)in.readObject();

    voxelType = (Integer)in.readObject();

    orientation = (Integer)in.readObject();
    voxelByteLength = (Integer)in.readObject();

    minDataValue = (Double)in.readObject();
    maxDataValue = (Double)in.readObject();

    units = (String)in.readObject();
    atlasID = (String)in.readObject();

    metadataXml = (String)in.readObject();
 }



}
