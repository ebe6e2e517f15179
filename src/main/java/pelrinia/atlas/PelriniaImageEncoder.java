package pelrinia.atlas;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Encodes an atlas volume as a pelrinia-image file: a header followed by the voxel bytes.
 * @see AtlasVolume
 */
public class PelriniaImageEncoder implements Encoder {
  protected AtlasMetadata meta = null;

  /**Return true if this can encode this volume; always true.
   */
  public boolean canEncode (AtlasVolume vol) {
    return true;
  }

  /**Write this pelrinia-volume to the file described by fileName; return the full path
   * of the file.
   */
  public String encode (AtlasVolume vol, String fileName) throws IOException {
    File outFile = null;
    //----------------------------------------------------------------
    meta = vol.getAttributes();
    //Write out a header file from metadata
    AnalyzeImageHeader myNewHeader = pelriniaImageHeader(meta);
    // The .pelrinia suffix is forced, so the returned path may differ from fileName;
    // PelriniaImageDecoder.canDecode(File) recognises files by this suffix.
    outFile = Utility.forceFileExtension(new File(fileName), PelriniaImage.PELRINIA_FILE_SUFFIX);
    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outFile)));

    // The header comes first, then the voxel bytes with nothing between them. This matches
    // vox_offset 0 and the decoder, which reads voxels straight after the header.
    String outFilePath = outFile.getPath();
    try {
      myNewHeader.write(out);
      out.write(vol.getVoxelBytes());
    } finally {
      out.close();
    }

    return outFilePath;
  }

  //Construct pelrinia-image header from given metadata.
  protected AnalyzeImageHeader pelriniaImageHeader (AtlasMetadata meta) {
    AnalyzeImageHeader newHeader = new AnalyzeImageHeader();
    //NOTES: entry 0 is the number of dims, 1-n the sizes.
    newHeader.dimension.dim[0] = 4;
    //
    String name = meta.getAtlasID();
    // db_name is filled for 18 bytes: longer IDs are cut to 18 characters and shorter ones padded
    // with zero bytes. Each char keeps only its low 8 bits.
    for (int i = 0; i < newHeader.headerKey.db_name.length; i++) {
      if (i < name.length()) {
        newHeader.headerKey.db_name[i] = (byte) name.charAt(i);
      }
      else {
        newHeader.headerKey.db_name[i] = 0;
      }
    }
    newHeader.dimension.dim[1] = (short) meta.getShape().x;
    newHeader.dimension.dim[2] = (short) meta.getShape().y;
    newHeader.dimension.dim[3] = (short) meta.getShape().z;
    // A single time frame.
    newHeader.dimension.dim[4] = 1;
    newHeader.dimension.datatype = (short) meta.getVoxelType();
    newHeader.dimension.bitpix = (short) (meta.getVoxelByteLength() * 8);
    //
    newHeader.dimension.funused1 = (float) meta.getStart().x; //Start x
    newHeader.dimension.funused2 = (float) meta.getStart().y; //Start y
    newHeader.dimension.funused3 = (float) meta.getStart().z; //Start z
    newHeader.dimension.pixdim[1] = (float) meta.getStride().x; //Stride x
    newHeader.dimension.pixdim[2] = (float) meta.getStride().y; //Stride y
    newHeader.dimension.pixdim[3] = (float) meta.getStride().z; //Stride z
    //
    newHeader.dimension.glmax = (int) meta.getMaxDataValue();
    newHeader.dimension.glmin = (int) meta.getMinDataValue();
    newHeader.dimension.vox_offset = 0;
    return newHeader;
  }

}
