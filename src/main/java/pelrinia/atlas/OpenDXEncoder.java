package pelrinia.atlas;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Encodes an atlas volume as an OpenDX file: a text header followed by the voxel bytes.
 * @see AtlasVolume
 */
public class OpenDXEncoder implements Encoder {
  protected AtlasMetadata meta = null;

  /**Return true if this can encode this volume; always true.
   */
  public boolean canEncode (AtlasVolume vol) {
    return true;
  }

  /**Write this pelrinia-volume to the file described by fileName; return the full path of the file.
   */
  public String encode (AtlasVolume vol, String fileName) throws IOException {
    File outFile = null;
    //----------------------------------------------------------------
    meta = vol.getAttributes();
    //Write out a OpenDX header file from metadata

    //---
    outFile = new File(fileName);
    //Force the OpenDX extension
    outFile = Utility.forceFileExtension(outFile, ".dx");
    //---
    FileOutputStream outFOS = new FileOutputStream(outFile);
    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(outFOS));

    // The PrintWriter and the DataOutputStream write to the same FileOutputStream. Because
    // writeHeader flushes, the text header reaches the file before the buffered voxel bytes, and
    // this order must be kept.
    PrintWriter pw = new PrintWriter(outFOS);
    System.out.println("OpenDxEncoder=>" + outFile);
    String outFilePath = outFile.getPath();
    try {
      writeHeader(pw, meta);
      out.write(vol.getVoxelBytes());
    } finally {
      out.close();
    }

    return outFilePath;
  }


  protected void writeHeader (PrintWriter pw, AtlasMetadata meta) {
    // Grid sizes are given as x, y, z, and the positions line lists start then stride for each
    // axis in the same order.
    pw.println("grid=" + meta.getShape().x + " x " + meta.getShape().y + " x " + meta.getShape().z);
    pw.println("format = msb ieee");
    pw.println("interleaving = record");
    pw.println("majority = column");
    pw.println("field = image ");
    pw.println("structure = scalar");
    // Always declared as unsigned byte scalars, whatever the volume's voxel type.
    pw.println("type = unsigned byte");
    pw.println("dependency = positions");
    //Positions: defined by start & stride per axis
    pw.print("positions = regular, regular, regular, ");
    pw.println(meta.getStart().x + " , " + meta.getStride().x + " , " + meta.getStart().y + " , " + meta.getStride().y + " , " + meta.getStart().z + " , " + meta.getStride().z);
    pw.println("end");
    pw.flush();
  }

}
