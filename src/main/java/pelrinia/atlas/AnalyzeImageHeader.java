/*
 * Holds an Analyze header as three nested sections, HeaderKey (40 bytes), ImageDimension (108) and
 * DataHistory (200), and moves it to and from a stream field by field. read and write visit the
 * sections in that fixed order, and each section reads and writes its own fields in declaration
 * order, so a read followed by a write round-trips a header. The static array helpers do the
 * repeated per-element work for the sections. main is a small command-line tool that reads a
 * header file, optionally prints it, and writes it back out.
 */
package pelrinia.atlas;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Atlas representation of the Analyze image header
 * Up front, this library is spec'ed as big-endian only and that it
 * is written with big-endian machines in mind. It is not clear how
 * this would fail on little-endian machines or if it really would.
 * The properties of the machine the library is run on should have
 * an impact on whether the non-native order is big or little endian,
 * but that question is of little concern at this time.
 */
public class AnalyzeImageHeader {

  /**
   * Each section already starts with its field defaults, so a header built here carries values
   * such as sizeof_hdr = 348 before anything is set.
   */
  public AnalyzeImageHeader() {
  }

  public static final String  ANALYZE_HEADER_FILE_SUFFIX = ".hdr";
  public static final String  ANALYZE_DATA_FILE_SUFFIX   = ".img";
  /**
   * Sum of the section sizes, 40 + 108 + 200 = 348 bytes, and the default of HeaderKey.sizeof_hdr,
   * the first int written.
   */
  public static final int     ANALYZE_HEADER_SIZE        = 348;

  /**
   * Codes for ImageDimension.datatype; DT_NONE and DT_UNKNOWN share the value 0, the other single
   * types are powers of two, and DT_ALL is their sum.
   */
  public static final short DT_NONE           =  0;
  public static final short DT_UNKNOWN        =  0; /* Unknown data type */
  public static final short DT_BINARY         =  1; /* Binary (1 bit per voxel) */
  public static final short DT_UNSIGNED_CHAR  =  2; /* Unsigned character (8 bits per voxel (byte)) */
  public static final short DT_SIGNED_SHORT   =  4; /* Signed short */
  public static final short DT_SIGNED_INT     =  8; /* Signed integer */
  public static final short DT_FLOAT          = 16; /* Floating point */
  public static final short DT_COMPLEX        = 32; /* Complex (floating point) */
  public static final short DT_DOUBLE         = 64; /* Double precision */
  public static final short DT_RGB            = 128; /* RGB(color) */
  public static final short DT_ALL            = 255; /* All types */

  /**
   * The file names stay null unless -in or -out is given, and main skips the matching step while
   * they are null.
   */
  protected String testInputFile  = null;
  protected String testOutputFile = null;
  protected boolean debug = false;
  protected boolean show  = false;

/* Analyze header fields. */
  public HeaderKey     headerKey  = new HeaderKey();
  public ImageDimension dimension  = new ImageDimension();
  public DataHistory    history    = new DataHistory();

/**
 * read the analyze header
**/
  public void read(DataInputStream dis) throws IOException {
    // The stream carries no markers, so the sections must be read in this order; reading dimension
    // first would take the key's bytes as dimensions. A normal return has consumed exactly 348
    // bytes.
    headerKey.read(dis);
    dimension.read(dis);
    history.read(dis);
  }

/**
 * write the analyze header
**/
  public void write(DataOutputStream dos) throws IOException {
    // Same order as read, so a header that is read and then written reproduces its 348 bytes.
    headerKey.write(dos);
    dimension.write(dos);
    history.write(dos);
    }

  /**
   * Each section's toString starts every field with a newline, so the result opens with a line
   * break and lists one field per line.
   */
  public String toString() {
    String answer = "";
    answer = answer + this.headerKey.toString();
    answer = answer + this.dimension.toString();
    answer = answer + this.history.toString();
    return(answer);
    }

/**
 * Main
**/
  public static void main(String args[]) {
    // Nothing is read or written unless -in is given; -out alone does nothing.
    AnalyzeImageHeader analyze = new AnalyzeImageHeader();
    analyze.parse_command_line(args);

    if(analyze.testInputFile != null) {
      System.out.println("Reading:"+analyze.testInputFile);
      try (DataInputStream in = new DataInputStream(new FileInputStream(analyze.testInputFile))) {
        analyze.read(in);
        // -show prints the header after the read and before any write.
        if(analyze.show) System.out.println(analyze.toString());
        if(analyze.testOutputFile != null) {
          System.out.println("Writing:"+analyze.testOutputFile);
          // The output file is opened only after the whole header was read, and an error while
          // opening or writing it is reported by the inner handler instead of the outer one for
          // read errors.
          try (DataOutputStream out = new DataOutputStream(new FileOutputStream(analyze.testOutputFile))) {
            analyze.write(out);
          } catch(IOException e) {
            System.err.println("Error writing "+analyze.testOutputFile+e.getMessage());
          }
        }
      } catch(IOException e) {
        System.err.println("Error reading "+analyze.testInputFile+e.getMessage());
        e.printStackTrace();
      }
    }

  }

/**
 * usage
**/
  public void usage() {
    System.out.println("AnalyzeImageHeader Main {options}");
    System.out.println("   -in  <input file");
    System.out.println("   -out  <output file");
    System.out.println("   -show  print input file as string");
    System.out.println("   -help  <show help>");
  }
  /**
  *  Read a vector of data of the given length.
  */
  public static byte[] readByteArray(DataInputStream dis, int len) throws IOException {
    // Reads exactly len bytes; if the stream ends first, readByte throws EOFException and no
    // partial array is returned. A len of 0 returns an empty array.
    byte[] array = new byte[len];
    for(int i=0; i<len; i++) {
      array[i] = dis.readByte();
    }
    return(array);
  }
  public static char[] readCharArray(DataInputStream dis, int len) throws IOException {
    // Each readChar consumes two bytes, so len chars take 2 * len bytes of the stream; the header
    // sections read their text fields with the byte reader instead.
    char[] array = new char[len];
    for(int i=0; i<len; i++) {
      array[i] = dis.readChar();
    }
    return(array);
  }
  public static short[] readShortArray(DataInputStream dis, int len) throws IOException {
    // Shorts take two bytes each and the int and float readers below take four, all in the
    // big-endian order of DataInputStream; a dim array of 8 thus reads 16 bytes.
    short[] array = new short[len];
    for(int i=0; i<len; i++) {
      array[i] = dis.readShort();
    }
    return(array);
  }
  public static int[] readIntArray(DataInputStream dis, int len) throws IOException {
    int[] array = new int[len];
    for(int i=0; i<len; i++) {
      array[i] = dis.readInt();
    }
    return(array);
  }
  public static float[] readFloatArray(DataInputStream dis, int len) throws IOException {
    float[] array = new float[len];
    for(int i=0; i<len; i++) {
      array[i] = dis.readFloat();
    }
    return(array);
  }
  /**
  *  Write a vector of data.
  */
    public static void writeByteArray(DataOutputStream dos, byte[] array) throws IOException {
    // Writes every element as given, so the bytes written equal the array's current length; the
    // sections depend on their arrays keeping the sizes they were created with.
    for(int i=0; i<array.length; i++) {
      dos.writeByte(array[i]);
    }
  }
  public static void writeCharArray(DataOutputStream dos, char[] array) throws IOException {
    // writeChar emits two bytes per char, the width readCharArray expects.
    for(int i=0; i<array.length; i++) {
      dos.writeChar(array[i]);
    }
  }
  public static void writeShortArray(DataOutputStream dos, short[] array) throws IOException {
    for(int i=0; i<array.length; i++) {
      dos.writeShort(array[i]);
    }
  }
  public static void writeIntArray(DataOutputStream dos, int[] array) throws IOException {
    for(int i=0; i<array.length; i++) {
      dos.writeInt(array[i]);
    }
  }
  public static void writeFloatArray(DataOutputStream dos, float[] array) throws IOException {
    // Each float goes out as its four-byte bit pattern, so readFloatArray restores the written
    // values.
    for(int i=0; i<array.length; i++) {
      dos.writeFloat(array[i]);
    }
  }
  /**
  *  Parse the command line to get the filenames and options.
  */
  protected void parse_command_line(String args[]) {
    // Options are matched exactly and may come in any order; a later -in or -out replaces an
    // earlier one.
    int nargs = args.length;
    for(int i=0;i<nargs;i++){
      if(args[i].equals("-debug")) {
        debug = true;
      } else if(args[i].equals("-show")) {
        show  = true;
      } else if(args[i].equals("-in")) {
        // -in and -out need a following value; ++i consumes it so the loop does not treat the file
        // name as an option.
        testInputFile = args[++i];
      } else if(args[i].equals("-out")) {
        testOutputFile = args[++i];
      } else if(args[i].equals("-help")) {
        usage();
        System.exit(0);
      } else {
        // Any unrecognized word prints usage and exits with status 0, the same as -help.
        usage();
        System.exit(0);
      }
    }
  }

/**
 * Complex
**/
    class Complex {
        /**
         * A pair of floats with no read or write of its own, so it takes no part in the header
         * layout.
         */
        float     real;
        float     imag;
    }
/**
 * header_key structure - 40 bytes of information about a image
**/
    class HeaderKey {
  /**
   * Widths are 4 + 10 + 18 + 4 + 2 + 1 + 1 = 40 bytes. AnalyzeImageEncoder sets no HeaderKey
   * field, so its headers carry these defaults: sizeof_hdr 348, extents 16384 and regular 'r'.
   */
  int          sizeof_hdr = ANALYZE_HEADER_SIZE;  /* Size of the header.                  */
  byte         data_type[] = new byte[10];        /* Optional unused field */
  byte         db_name[] = new byte[18];          /* Optional unused field.  */
  int          extents = 16384;           /* Unused field.                           */
  short        session_error;             /* Unused field.                           */
  byte         regular = 'r';               /* Unused field.                           */
  byte         hkey_un0;                  /* Unused field.                           */

  public void read(DataInputStream dis) throws IOException {
   sizeof_hdr = dis.readInt();
   // The arrays are replaced by new ones of the current lengths, so each text field keeps its
   // width of 10 or 18 bytes across reads.
   data_type = AnalyzeImageHeader.readByteArray(dis, data_type.length);
   db_name = AnalyzeImageHeader.readByteArray(dis, db_name.length);
   extents = dis.readInt();
   session_error = dis.readShort();
   regular = dis.readByte();
   hkey_un0 = dis.readByte();
  }
  public void write(DataOutputStream dos) throws IOException {
   // Fields go out in the same order and widths as read takes them.
   dos.writeInt(sizeof_hdr);
   AnalyzeImageHeader.writeByteArray(dos, data_type);
   AnalyzeImageHeader.writeByteArray(dos, db_name);
   dos.writeInt(extents);
   dos.writeShort(session_error);
   dos.writeByte(regular);
   dos.writeByte(hkey_un0);
  }

  public String toString() {
        String answer = "";
        answer = answer + "\n sizeof_hdr="+sizeof_hdr;
        // new String decodes with the platform default charset, and trim strips the zero padding
        // because it removes every character up to U+0020.
        answer = answer + "\n data_type="+new String(data_type).trim();
        answer = answer + "\n db_name="+new String(db_name).trim();
        answer = answer + "\n extents="+extents;
        answer = answer + "\n session_error="+session_error;
        answer = answer + "\n regular="+regular;
        answer = answer + "\n hkey_un0="+hkey_un0;
        return(answer);
    }
    }
/****************************************
 * image dimension - 108 bytes of information about a image
****************************************/
class ImageDimension {
        /**
         * Widths are 18 shorts = 36 bytes, 8 pixdim floats = 32, eight single floats = 32 and two
         * ints = 8, giving 108. dim[0] holds the number of dimensions and dim[1..4] the extents,
         * as AnalyzeImageEncoder fills them.
         */
        short        dim[] = new short[8];      /* Other dimensions */
        short        unused8;
        short                unused9;
        short                unused10;
        short                unused11;
        short                unused12;
        short                unused13;
        short                unused14;
        short        datatype;                  /* Datatype for this image set */
        short        bitpix;                    /* Number of bits per pixel */
        short        dim_un0;                   /* Unused field (used to be dim[0]) */
        /**
         * pixdim[1..3] carry the x, y and z spacing from the metadata stride; the encoder leaves
         * pixdim[0] and pixdim[4..7] at 0.
         */
        float        pixdim[] = new float[8];   /* x,y,z,t image scale */
        /**
         * Byte offset of the voxels inside the .img file; the encoder writes 0.
         */
        float        vox_offset;
        float        funused1;
        float        funused2;
        float        funused3;
        float        cal_max;                   /* Calibrated max, typically = 2^(bits)-1 */
        float        cal_min;                   /* Calibrated min, typically = 0 */
        float        compressed;
        float        verified;
        /**
         * Integer range of the stored values, which the encoder takes from the metadata max and
         * min.
         */
        int          glmax, glmin;

  public void read(DataInputStream dis) throws IOException {
   // The field order here is the stream layout, so dim must come before datatype, bitpix and
   // pixdim.
   dim = AnalyzeImageHeader.readShortArray(dis, dim.length);
   unused8 = dis.readShort();
   unused9 = dis.readShort();
   unused10 = dis.readShort();
   unused11 = dis.readShort();
   unused12 = dis.readShort();
   unused13 = dis.readShort();
   unused14 = dis.readShort();
   datatype = dis.readShort();
   bitpix = dis.readShort();
   dim_un0 = dis.readShort();
   pixdim = AnalyzeImageHeader.readFloatArray(dis, pixdim.length);
   vox_offset = dis.readFloat();
   funused1 = dis.readFloat();
   funused2 = dis.readFloat();
   funused3 = dis.readFloat();
   cal_max = dis.readFloat();
   cal_min = dis.readFloat();
   compressed = dis.readFloat();
   verified = dis.readFloat();
   glmax = dis.readInt();
   glmin = dis.readInt();
  }
  public void write(DataOutputStream dos) throws IOException {
   AnalyzeImageHeader.writeShortArray(dos, dim);
   dos.writeShort(unused8);
   dos.writeShort(unused9);
   dos.writeShort(unused10);
   dos.writeShort(unused11);
   dos.writeShort(unused12);
   dos.writeShort(unused13);
   dos.writeShort(unused14);
   dos.writeShort(datatype);
   dos.writeShort(bitpix);
   dos.writeShort(dim_un0);
   AnalyzeImageHeader.writeFloatArray(dos, pixdim);
   dos.writeFloat(vox_offset);
   dos.writeFloat(funused1);
   dos.writeFloat(funused2);
   dos.writeFloat(funused3);
   dos.writeFloat(cal_max);
   dos.writeFloat(cal_min);
   dos.writeFloat(compressed);
   dos.writeFloat(verified);
   dos.writeInt(glmax);
   dos.writeInt(glmin);
  }
  /**
   * Arrays.toString prints dim and pixdim in full, slots left at 0 included.
   */
  public String toString() {
        String answer = "";
        answer = answer + "\n dim="+Arrays.toString(dim);
        answer = answer + "\n unused8="+unused8;
        answer = answer + "\n unused9="+unused9;
        answer = answer + "\n unused10="+unused10;
        answer = answer + "\n unused11="+unused11;
        answer = answer + "\n unused12="+unused12;
        answer = answer + "\n unused13="+unused13;
        answer = answer + "\n unused14="+unused14;
        answer = answer + "\n datatype="+datatype;
        answer = answer + "\n bitpix="+bitpix;
        answer = answer + "\n dim_un0="+dim_un0;
        answer = answer + "\n pixdim="+Arrays.toString(pixdim);
        answer = answer + "\n vox_offset="+vox_offset;
        answer = answer + "\n funused1="+funused1;
        answer = answer + "\n funused2="+funused2;
        answer = answer + "\n funused3="+funused3;
        answer = answer + "\n cal_max="+cal_max;
        answer = answer + "\n cal_min="+cal_min;
        answer = answer + "\n compressed="+compressed;
        answer = answer + "\n verified="+verified;
        answer = answer + "\n glmax="+glmax;
        answer = answer + "\n glmin="+glmin;
        return(answer);
    }
}
/****************************************
 * data_history structure - 200 bytes of information about a image
 ****************************************/
class DataHistory {
   /**
    * Widths are 80 + 24 + 1 + six 10-byte fields + 3 = 168 bytes, then eight ints = 32, giving
    * 200.
    */
   byte         descript[] = new byte[80];         /* Optional text */
   byte         aux_file[] = new byte[24];         /* Optional auxiliary file ID */
   byte         orient;                    /* Quick bit-flag that says the data is
                                             * oriented properly (radiological).
                                             * The format is 0 = transverse unflipped,
                                             *               1 = coronal unflipped,
                                             *               2 = sagittal unflipped*/
   byte         originator[] = new byte[10];       /* Optional name of who generated the image */
   byte         generated[] = new byte[10];        /* Optional date of image creation */
   byte         scannum[] = new byte[10];          /* Optional scan number ID */
   byte         patient_id[] = new byte[10];       /* Optional patient ID */
   byte         ext_date[] = new byte[10];         /* Optional scanning exposure date */
   byte         exp_time[] = new byte[10];         /* Optional scanning exposure time */
   byte         hist_un0[] = new byte[3];          /* Unused field */
   int          views;                     /* Optional unused field */
   int          vols_added;                /* Optional unused field */
   int          start_field;               /* Optional unused field */
   int          field_skip;                /* Optional unused field */
   int          omax, omin;
   int          smax, smin;
   public void read(DataInputStream dis) throws IOException {
    // orient is a single byte between aux_file and originator, so the 10-byte fields after it
    // start at odd offsets within the section, 105 for originator.
    descript = AnalyzeImageHeader.readByteArray(dis, descript.length);
    aux_file = AnalyzeImageHeader.readByteArray(dis, aux_file.length);
    orient = dis.readByte();
    originator = AnalyzeImageHeader.readByteArray(dis, originator.length);
    generated = AnalyzeImageHeader.readByteArray(dis, generated.length);
    scannum = AnalyzeImageHeader.readByteArray(dis, scannum.length);
    patient_id = AnalyzeImageHeader.readByteArray(dis, patient_id.length);
    ext_date = AnalyzeImageHeader.readByteArray(dis, ext_date.length);
    exp_time = AnalyzeImageHeader.readByteArray(dis, exp_time.length);
    hist_un0 = AnalyzeImageHeader.readByteArray(dis, hist_un0.length);
    views = dis.readInt();
    vols_added = dis.readInt();
    start_field = dis.readInt();
    field_skip = dis.readInt();
    omax = dis.readInt();
    omin = dis.readInt();
    smax = dis.readInt();
    smin = dis.readInt();
   }
  public void write(DataOutputStream dos) throws IOException {
   // Mirrors read field for field, so the section always writes its 200 bytes while the arrays
   // keep their sizes.
   AnalyzeImageHeader.writeByteArray(dos, descript);
   AnalyzeImageHeader.writeByteArray(dos, aux_file);
   dos.writeByte(orient);
   AnalyzeImageHeader.writeByteArray(dos, originator);
   AnalyzeImageHeader.writeByteArray(dos, generated);
   AnalyzeImageHeader.writeByteArray(dos, scannum);
   AnalyzeImageHeader.writeByteArray(dos, patient_id);
   AnalyzeImageHeader.writeByteArray(dos, ext_date);
   AnalyzeImageHeader.writeByteArray(dos, exp_time);
   AnalyzeImageHeader.writeByteArray(dos, hist_un0);
   dos.writeInt(views);
   dos.writeInt(vols_added);
   dos.writeInt(start_field);
   dos.writeInt(field_skip);
   dos.writeInt(omax);
   dos.writeInt(omin);
   dos.writeInt(smax);
   dos.writeInt(smin);
   }
  public String toString() {
        String answer = "";
        // Text fields are decoded and trimmed as in HeaderKey, while hist_un0 is printed as
        // numbers.
        answer = answer + "\n descript="+new String(descript).trim();
        answer = answer + "\n aux_file="+new String(aux_file).trim();
        answer = answer + "\n orient="+orient;
        answer = answer + "\n originator="+new String(originator).trim();
        answer = answer + "\n generated="+new String(generated).trim();
        answer = answer + "\n scannum="+new String(scannum).trim();
        answer = answer + "\n patient_id="+new String(patient_id).trim();
        answer = answer + "\n ext_date="+new String(ext_date).trim();
        answer = answer + "\n exp_time="+new String(exp_time).trim();
        answer = answer + "\n hist_un0="+Arrays.toString(hist_un0);
        answer = answer + "\n views="+views;
        answer = answer + "\n vols_added="+vols_added;
        answer = answer + "\n start_field="+start_field;
        answer = answer + "\n field_skip="+field_skip;
        answer = answer + "\n omax="+omax;
        answer = answer + "\n omin="+omin;
        answer = answer + "\n smax="+smax;
        answer = answer + "\n smin="+smin;
        return(answer);
    }
}
}
