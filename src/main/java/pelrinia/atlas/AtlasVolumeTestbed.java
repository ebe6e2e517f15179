/*
 * Fills an AtlasVolume's voxel array with generated byte patterns and, from main, writes one such
 * volume to a file. main turns command-line options into start, stride and shape, builds an
 * AtlasMetadata, and constructs the testbed. That constructor allocates voxels to the shape
 * through the superclass. testpattern then fills the voxels and marks the data local before
 * PelriniaImageEncoder writes it. Every pattern method reads the shape from attributes and writes
 * voxels[x][y][z], so the array must already exist at that shape; the no-argument constructor
 * leaves both attributes and voxels null.
 */
package pelrinia.atlas;

import java.io.IOException;

/**
 *
 *  Atlas volume filled with generated test patterns.
 *
 */
public class AtlasVolumeTestbed extends AtlasVolume {
/**  possible testpatterns for testbed
 */
 final static int RAMP_PATTERN = 100;
 /**
  * Pattern numbers run from 100 to 106 and are the values accepted by testpattern and by the -test
  * option; any other number selects no pattern.
  */
 final static int BLACK_PATTERN = 101;
 final static int WHITE_PATTERN = 102;
 final static int QUAD_PATTERN = 103;
 final static int STRIPE_PATTERN = 104;
 final static int QUAD_STRIPE_PATTERN = 105;
 final static int QUAD_STRIPE_PATTERN2 = 106;



//    ------------------------------------------------------------------------------------------------
  //  Constructors

   /**
    * AtlasVolumeTestbed default constructor
    *
    */
   public AtlasVolumeTestbed() {
   }
   /**
    * Allocates a byte array sized from attributes' shape, so every voxel starts at 0 until a
    * pattern is applied.
    */
   public AtlasVolumeTestbed(AtlasMetadata attributes) {
     super(attributes);
   }
   /**
    * Keeps the caller's array as is, so it must be at least as large as the shape the pattern
    * methods iterate over.
    */
   public AtlasVolumeTestbed(byte[][][] voxelArray, AtlasMetadata attributes) {
     super(voxelArray, attributes);
   }


/**
 *  Fills the voxels with the numbered test pattern.
 *
 */
  public void testpattern(int testpatternNo) {
    // A number with no matching case falls through the switch and leaves the voxels unchanged.
    switch (testpatternNo) {
      case RAMP_PATTERN:
        pattern_ramp();
      break;
      case BLACK_PATTERN:
        pattern_fill(0);
      break;
      case WHITE_PATTERN:
        pattern_fill(0xff);
      break;
      case QUAD_PATTERN:
        pattern_quad(0x0);
      break;
      case STRIPE_PATTERN:
        pattern_stripe(0x0);
      break;
      case QUAD_STRIPE_PATTERN:
        pattern_quad_stripe(0x0);
      break;
      case QUAD_STRIPE_PATTERN2:
        pattern_quad_stripe2(0x0);
      break;
      
    }
    // Set even when no case matched, so getVoxelBytes flattens these in-memory voxels instead of
    // calling readRemoteData.
    useLocalData = true;
  }



/**
 * Command-line entry point; defaults give a 1x1x1 volume with start 0 and stride 1 on every axis.
 */
public static void main (String args[]) {
  AtlasVolumeTestbed avt = null;
  AtlasMetadata avtMeta = null;
  int x = 1;
  int y =1;
  int z = 1;

  double xStrideD = 1;
  double yStrideD = 1;
  double zStrideD = 1;

  double x1 = 0;
  double y1 = 0;
  double z1 = 0;

  int i = 0;
  boolean debug = false;
  String filename = "test.pelrinia";
  // The default 0 matches no pattern, so without -test the written volume is all zero bytes.
  int testpatNo = 0;
  //default menu selection

    // parse and load the parameters
    // Each option that takes a value advances i once more to consume it. An option given as the
    // last argument throws ArrayIndexOutOfBoundsException. A value that does not parse throws
    // NumberFormatException.
    while (i < args.length) {
          if (args[i].equals("-debug")) {
            debug = true;
          } else if (args[i].equals("-xdim")) {
            i = i+1;
            x= Integer.parseInt(args[i]);
          } else if (args[i].equals("-ydim")) {
            i = i+1;
            y= Integer.parseInt(args[i]);
          } else if (args[i].equals("-zdim")) {
            i = i+1;
            z= Integer.parseInt(args[i]);
          } else if (args[i].equals("-xstride")) {
            i = i+1;
            xStrideD= Double.parseDouble(args[i]);
          } else if (args[i].equals("-ystride")) {
            i = i+1;
            yStrideD= Double.parseDouble(args[i]);
          } else if (args[i].equals("-zstride")) {
            i = i+1;
            zStrideD= Double.parseDouble(args[i]);
          } else if (args[i].equals("-xstart")) {
            i = i+1;
            x1= Double.parseDouble(args[i]);
          } else if (args[i].equals("-ystart")) {
            i = i+1;
            y1= Double.parseDouble(args[i]);
          } else if (args[i].equals("-zstart")) {
            i = i+1;
            z1= Double.parseDouble(args[i]);
          } else if (args[i].equals("-file")) {
            i = i+1;
            filename = args[i];
          } else if (args[i].equals("-test")) {
            i = i+1;
            testpatNo = Integer.parseInt(args[i]);
        // display help stuff
          } else if (args[i].equals("-help")) {
            usage();
              System.exit(0);
          } else {
            // default behavior
              usage();
              System.exit(0);
            }
          // Shared step past the option itself; options that take a value have already advanced
          // once to consume it.
          i = i + 1;
    }

    avtMeta = new AtlasMetadata(x1,y1,z1,
                                xStrideD,yStrideD,zStrideD,
                                x,y,z  );
    System.out.println("Testbed Meta:"+avtMeta);
    if (filename != null) {
      System.out.println("Writing:"+filename);
    }
    System.out.println("Creating Test Volume: test#:"+testpatNo);
    // Negative dimensions from -xdim, -ydim or -zdim make the voxel allocation throw
    // NegativeArraySizeException here.
    avt = new AtlasVolumeTestbed(avtMeta);

    avt.testpattern(testpatNo);

    //reading and persistance is now done with the newer 'Image[En,De]coders'
    PelriniaImageEncoder pelriniaEncode = new PelriniaImageEncoder();

    try {
      // An encoding failure is only printed, and main still returns normally.
      pelriniaEncode.encode(avt, filename);
    } catch (IOException ioe) {
       System.err.println("Error Encoding:"+ioe.getMessage());
     }


}

/**
 *
 * <code>usage</code>
 *
 */

public static void usage() {
  System.out.println("AtlasVolumeTestbed Main {options}");
  System.out.println("   -xdim  <x_dim>");
  System.out.println("   -ydim  <y_dim>");
  System.out.println("   -zdim  <z_dim>"); 
  System.out.println("   -xstart -ystart -zstart  <start>");
  System.out.println("   -xstride -ystride -zstride  <stride>");
  System.out.println("   -test  <pattern: 100 ramp, 101 black, 102 white, 103 quad, 104 stripe, 105-106 quad stripe>");
  System.out.println("   -file  <output file name>"); 
  System.out.println("   -help  <show help>");
}



// **********************************   TEST PATTERNS **************************************************************

/** diagonal test pattern in one operation
 *
 */
 protected void pattern_diagonal() {
   
   // Each value is (x+y+z) mod 255 narrowed to a byte, e.g. x+y+z = 200 stores byte -56 and a sum
   // of 255 wraps back to 0.
   VolumeIndex aVolumeIndex = attributes.getShape();

  for (int z = 0; z< aVolumeIndex.z; z++) {
    for (int y = 0; y< aVolumeIndex.y; y++) {
      for (int x = 0; x< aVolumeIndex.x; x++) {
        voxels[x][y][z] = (byte) ((x + y + z) % 255);
      }
    }
  }
}

/** Quadtest pattern
 *
 */
protected void pattern_quad(int whiteblack) {
  int graycolor = 0x80;
  int x,y,z = 0;
  int slice_halfway_x = 0;
  int slice_halfway_y = 0;
  
  VolumeIndex aVolumeIndex = attributes.getShape();

  // Integer division puts the split left of centre for odd sizes: with x = 5, halfway is 2, so
  // columns 0 and 1 form the left half and columns 2 to 4 the right.
  slice_halfway_x = aVolumeIndex.x / 2;
  slice_halfway_y = aVolumeIndex.y / 2;
  
  System.out.println("halfway: "+slice_halfway_x+" , "+slice_halfway_y);  
   for (z = 0; z < aVolumeIndex.z; z++) {
     for (y = 0; y < aVolumeIndex.y; y++) {
       for (x = 0; x < aVolumeIndex.x; x++) {
         // whiteblack goes to the upper-left and lower-right quadrants and gray (0x80, stored as
         // byte -128) to the other two, giving a checkerboard of four blocks per slice.
         if (x < slice_halfway_x) {
           // left half
           if (y < slice_halfway_y) {
             //  upper+left
             voxels[x][y][z] = (byte) (whiteblack);
           } else {
             //  lower+left
             voxels[x][y][z] = (byte) graycolor;
           }
         } else {
           //x > halfway..right half
          if (y < slice_halfway_y) {
             //  upper+right
             voxels[x][y][z] = (byte) graycolor;
           } else {
             //  lower+right
             voxels[x][y][z] = (byte) whiteblack;
           }
         }
       }
     }
   }
 }

/** striped test pattern. Alternating inner pixels
 *
 */
protected void pattern_stripe(int startcolor) {
  int graycolor = 0xff;
  int x,y,z = 0;

  VolumeIndex aVolumeIndex = attributes.getShape();

  for (z = 0; z < aVolumeIndex.z; z++) {
    for (y = 0; y < aVolumeIndex.y; y++) {
      for (x = 0; x < aVolumeIndex.x; x++) {
        // Even columns get 0 and odd columns 0xff (byte -1), so every slice and row shows the same
        // vertical stripes; startcolor does not affect the result.
        if ( (x%2) == 0) {
         voxels[x][y][z] = 0; // black
        } else {
         voxels[x][y][z] = (byte) graycolor; // white
        }
      }
    }
  }
}

/** Quadtest pattern
 *   striped in the lower left and upper right quadrants
 */
protected void pattern_quad_stripe(int startcolor) {
  int graycolor = 0xff;
  int x,y,z = 0;
  int slice_halfway_x = 0;
  int slice_halfway_y = 0;

  VolumeIndex aVolumeIndex = attributes.getShape();

  slice_halfway_x = aVolumeIndex.x / 2;
  slice_halfway_y = aVolumeIndex.y / 2;

   for (z = 0; z < aVolumeIndex.z; z++) {
     for (y = 0; y < aVolumeIndex.y; y++) {
       for (x = 0; x < aVolumeIndex.x; x++) {
         // Upper-left and lower-right take the slice number z, while the other two quadrants
         // alternate z on even columns with 0xff on odd ones.
         if (x < slice_halfway_x) {
           // left half
           if (y < slice_halfway_y) {
             //  upper+left
             voxels[x][y][z] = (byte) (z);
           } else {
             //  lower+left
               // stripey
              if ( (x%2) == 0) {
               // Casting z to a byte wraps every 256 slices, e.g. slice 300 stores 44.
               voxels[x][y][z] = (byte) z; // layers in z
              } else {
               voxels[x][y][z] = (byte) graycolor; // white
              }
            }
          } else {
           //x > halfway..right half
          if (y < slice_halfway_y) {
             //  upper+right
              if ( (x%2) == 0) {
               voxels[x][y][z] = (byte) z; // layers in z
              } else {
               voxels[x][y][z] = (byte) graycolor; // white
              }
           } else {
             //  lower+right
             voxels[x][y][z] = (byte) z; // layers in z
           }
         }
       }
     }
   }
 }


/** Quadtest pattern
 *   lower left striped in x, upper right striped every third row
 */
protected void pattern_quad_stripe2(int startcolor) {
  int graycolor = 0xff;
  int graycolor2 = 0x80;

  int x,y,z = 0;
  int slice_halfway_x = 0;
  int slice_halfway_y = 0;

  VolumeIndex aVolumeIndex = attributes.getShape();

  slice_halfway_x = aVolumeIndex.x / 2;
  slice_halfway_y = aVolumeIndex.y / 2;

   for (z = 0; z < aVolumeIndex.z; z++) {
     for (y = 0; y < aVolumeIndex.y; y++) {
       for (x = 0; x < aVolumeIndex.x; x++) {
         // Same layout as pattern_quad_stripe except the upper-right quadrant, which stripes by
         // row instead of by column.
         if (x < slice_halfway_x) {
           // left half
           if (y < slice_halfway_y) {
             //  upper+left
             voxels[x][y][z] = (byte) (z);
           } else {
             //  lower+left
               // stripey
              if ( (x%2) == 0) {
               voxels[x][y][z] = (byte) z; // layers in z
              } else {
               voxels[x][y][z] = (byte) graycolor; // white
              }
            }
          } else {
           //x > halfway..right half
          if (y < slice_halfway_y) {
             //  upper+right
              if ( (y%3) == 0) {
               voxels[x][y][z] = (byte) z; // layers in z
              } else {
               voxels[x][y][z] = (byte) graycolor2;
          }

           } else {
             //  lower+right
             voxels[x][y][z] = (byte) z; // layers in z
           }
         }
       }
     }
   }
 }


/** ramp test pattern
 *   values rise along x
 */
 protected void pattern_ramp() {

  int x,y,z = 0;

  VolumeIndex aVolumeIndex = attributes.getShape();

   for (z = 0; z< aVolumeIndex.z; z++) {
     for (y = 0; y< aVolumeIndex.y; y++) {
       for (x = 0; x< aVolumeIndex.x; x++) {
       // x = 254 stores byte -2 and x = 255 wraps to 0, so the ramp repeats every 255 columns.
       voxels[x][y][z] = (byte) (x % 255);
     }
   }
 }
}

/** default solid color image
 *    @param value- color
 */
 protected void pattern_fill(int value) {
   // Narrowing to byte keeps the low eight bits, so 0xff becomes -1; the call resolves to the byte
   // overload because the argument is now exactly a byte.
   pattern_fill((byte) value);
 }
 /** default solid color image
  *    @param value- color
  */
 protected void pattern_fill(byte value) {
  int x,y,z = 0;

  VolumeIndex aVolumeIndex = attributes.getShape();

  // Loops run x outermost here, unlike the other patterns, which does not change the result since
  // each voxel is written independently.
  for (x = 0; x< aVolumeIndex.x; x++) {
   for (y = 0; y< aVolumeIndex.y; y++) {
      for (z = 0; z< aVolumeIndex.z; z++) {
        voxels[x][y][z] = value;
       }
     }
   }
 }


}
