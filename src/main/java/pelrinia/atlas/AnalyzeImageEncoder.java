/*
 * Writes an AtlasVolume as an Analyze pair: a .hdr built from the volume's metadata and a .img
 * holding the raw voxel bytes. encode stores the metadata in the meta field before encodeHeader
 * runs, because the header is built from that field rather than from the volume argument.
 */
package pelrinia.atlas;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
* AnalyzeImageEncoder creates an Analyze image (.img and .hdr) from an AtlasVolume.
 * @see Encoder.java
 * @see AnalyzeImageDecoder.java
 */

public class AnalyzeImageEncoder implements Encoder
{
  /**
   *  The canonical metadata for this image encoding.
   */
  protected AtlasMetadata meta = null;


  // javadoc is inherited
  public boolean canEncode(AtlasVolume volume) {
    // Every volume is accepted; no metadata is checked here.
    return(true);
  }

  // javadoc is inherited
  public String encode(AtlasVolume volume, String outputFileName) throws IOException {
    String hdrFileName = null;
    meta = volume.getAttributes();
    hdrFileName = encodeHeader(volume, outputFileName);
    // The data file gets the same base name with the .img suffix, while the path returned is the
    // header's.
    encodeData(volume, outputFileName);
    return(hdrFileName);
  }

  // javadoc is inherited
  protected String encodeHeader(AtlasVolume volume, String outputFileName) throws IOException {
    AnalyzeImageHeader analyze = this.analyzeImageHeader(meta);
    File hdrFile = Utility.forceFileExtension(new File(outputFileName), AnalyzeImageHeader.ANALYZE_HEADER_FILE_SUFFIX);
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(hdrFile))) {
      analyze.write(out);
    }
    return(hdrFile.getPath());
  }
    
  // javadoc is inherited 
  protected void encodeData(AtlasVolume volume, String outputFileName) throws IOException {
    File imgFile = Utility.forceFileExtension(new File(outputFileName), AnalyzeImageHeader.ANALYZE_DATA_FILE_SUFFIX);
    FileOutputStream out = new FileOutputStream(imgFile);
    DataOutputStream dout = new DataOutputStream(new BufferedOutputStream(out));
    // Voxel bytes go out unchanged with nothing in front of them, which matches the vox_offset of
    // 0 set in analyzeImageHeader; close also flushes the buffer.
    dout.write(volume.getVoxelBytes());
    dout.close();
  }
  
  /**
   *  Create an AnalyzeImageHeader from this AtlasMetadata.
   */
  protected AnalyzeImageHeader analyzeImageHeader(AtlasMetadata meta) {
    AnalyzeImageHeader analyze = new AnalyzeImageHeader();
    // dim[0] holds the count of dimensions and dim[4] = 1 makes the fourth a single step, so a
    // 64x64x30 shape is written as 4, 64, 64, 30, 1.
    analyze.dimension.dim[0]   = 4;
    analyze.dimension.dim[1]   = (short)meta.getShape().x;
    analyze.dimension.dim[2]   = (short)meta.getShape().y;
    analyze.dimension.dim[3]   = (short)meta.getShape().z;
    analyze.dimension.dim[4]   = 1;
    analyze.dimension.datatype = (short)meta.getVoxelType();
    // For example a voxel of 2 bytes gives bitpix 16.
    analyze.dimension.bitpix   = (short) (meta.getVoxelByteLength() * 8);
    analyze.dimension.pixdim[1] = (float) meta.getStride().x;
    analyze.dimension.pixdim[2] = (float) meta.getStride().y;
    analyze.dimension.pixdim[3] = (float) meta.getStride().z;
    // The casts drop any fraction, so a maximum of 255.7 is stored as 255.
    analyze.dimension.glmax = (int)meta.getMaxDataValue();
    analyze.dimension.glmin = (int)meta.getMinDataValue();
    analyze.dimension.vox_offset = 0;
    return(analyze);
  }


}
