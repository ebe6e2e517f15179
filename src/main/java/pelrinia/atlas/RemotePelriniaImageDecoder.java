package pelrinia.atlas;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Manage reading and decoding of remote volume data files. Read from a buffered DataInputStream.
 * Ask DataInputStream if it can be used to decode the file.
 * Requires that a "Pelrinia header file" exists along with the data, typically
 * a stripped Analyze header.
 * Data File names ends with ".img", Pelrinia header file ends with ".pelrinia".
 * Working assumptions: 8 bit unsigned data and device 4 orientation
 */
public class RemotePelriniaImageDecoder {
  protected String headerSuffix = PelriniaImage.PELRINIA_FILE_SUFFIX;

  /**
   * Do you know how to process this input byte stream?
   */ 
  public boolean canDecode (InputStream ins) throws IOException {
    boolean ok = false;
    //Do this by peeking for Analyze header magic value. 
    DataInputStream dis = new DataInputStream (ins);
    int sizeof_hdr = dis.readInt(); //(348 hopefully)
    if (sizeof_hdr == PelriniaImage.PELRINIA_HEADER_SIZE) {
       	ok = true;
    }

    return ok;
  }

  /**
   * Return true if this implmentation can read a specific subset of data
   * based on low and high volume-coordinate boundaries. Typically used to
   * support reading data from a remote server.
   */
  public boolean canSubsample() {
    return false;
  }

  /**
   * Read a Pelrinia header file and read the information. Return as AtlasMetadata object. 
   * Use to enable remote get of sub volume
   */
  public AtlasMetadata getAttributes (InputStream ins) throws IOException {
    return readHeaderInputStream (ins);
  }

  /**
   * Main method to do the work. Derived classes need to override this.
   */
  public AtlasVolume decode (InputStream ins) throws IOException, AtlasSubsampleException {
    ins = new BufferedInputStream (ins, 2048); //User should do this!
    DataInputStream dis = new DataInputStream (ins);
    //first read the pelrinia header from the passed image stream
    AtlasMetadata m = readHeaderDataInputStream (dis);
    AtlasVolume atlasVol = decode (dis, m);
    return atlasVol;
  }

  /**
   * Override this at later time based on above readings of header info
   */
  public AtlasVolume decode (DataInputStream dis, AtlasMetadata m) throws
  IOException, AtlasSubsampleException {
    //TODO: NO LONGER USES voxel class
    byte[][][] baVoxels = readVoxelsFromDataInputStream (dis, m.getShape(), m.getVoxelByteLength()); 
    AtlasVolume atlasVol = new AtlasVolume (baVoxels, m);
    return atlasVol;
  }

  /**
   * @returns AtlasMetadata that describes useful info about the volume given the header info
   * Note: this may need more thinking when dealing with different hdr file info!! ToDo!
   */
  protected AtlasMetadata readHeaderInputStream (InputStream ins) throws IOException {
    return readHeaderDataInputStream(new DataInputStream (ins));
  }

  /**
   * @returns AtlasMetadata that describes useful info about the volume given the header info
   * ToDo: expand so more than one header type can be used.
   */
  protected AtlasMetadata readHeaderDataInputStream (DataInputStream dis) throws IOException {
	//Do the entire read in one call to analyze
	AnalyzeImageHeader hdr = new AnalyzeImageHeader ();
    hdr.read (dis);

	short xDim = hdr.dimension.dim[1];
	short yDim = hdr.dimension.dim[2];
	short zDim = hdr.dimension.dim[3];
	short dataType = hdr.dimension.datatype;
	double xStart = hdr.dimension.funused1;
	double yStart = hdr.dimension.funused2;
	double zStart = hdr.dimension.funused3;
	double xStride = hdr.dimension.pixdim[1];
	double yStride = hdr.dimension.pixdim[2];
	double zStride = hdr.dimension.pixdim[3];
    int glmax = hdr.dimension.glmax;
    int glmin = hdr.dimension.glmin;
    AtlasMetadata m = new AtlasMetadata (xStart, yStart, zStart, xStride, yStride, zStride, xDim, yDim, zDim);
    m.setMinDataValue(glmin);
    m.setMaxDataValue(glmax);
    m.setUnits("mm"); //assume this is correct (Pelrinia convention?)
	setDataType (dataType, m);
	return m;
  }
  
  /**
   * Data type crusher, since atlas only supports unsigned byte data type!
   */
  protected void setDataType (short dataType, AtlasMetadata metaData) {
    switch (dataType) {
       case AnalyzeImageHeader.DT_SIGNED_INT : //forced to unsigned byte
         metaData.setVoxelType(AtlasMetadata.DT_UNSIGNED_CHAR);
         break;
       default :
         metaData.setVoxelType(AtlasMetadata.DT_UNKNOWN);
         break;
    }
  }
  /**
   * Read contiguous data with minimal error checking
   */
  protected byte[][][] readVoxelsFromDataInputStream (DataInputStream dis, VolumeIndex hiIndex, int voxelByteLength)
    throws IOException, AtlasSubsampleException {
    long bCount = 0L;

	  //Create a 3D array and populate it with data
	  byte [][][] vol = new byte [hiIndex.x][hiIndex.y][hiIndex.z];

      for (int z = 0; z < hiIndex.z; z++) {
      for (int y = 0; y < hiIndex.y; y++) {
      for (int x = 0; x < hiIndex.x; x++) {
       vol[x][y][z] = (byte) dis.readUnsignedByte();
       dis.skipBytes(voxelByteLength - 1); //Only the first byte of a voxel is kept
		 bCount += voxelByteLength;
        }
       }
      }
    System.out.println ("RemotePelriniaDecoder Read  " + bCount + " from stream");
    return vol;
  }


}
