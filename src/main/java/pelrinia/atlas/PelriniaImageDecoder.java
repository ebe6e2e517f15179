package pelrinia.atlas;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *    Decodes a PelriniaImage volume from an inputStream.
 */
public class PelriniaImageDecoder extends AtlasDecoder {
  /**Default extension for pelrinia-image files. */
  protected String headerSuffix = PelriniaImage.PELRINIA_FILE_SUFFIX;

  protected boolean littleEndian = false;

  /**Allow sample strides that are smaller than that of the enclosing volume. */
  protected boolean allowOversampling = true;
  /**When oversampling, just oversample without complaint. */
  protected boolean adjustOversampling = true;

  /** Returns true if this decoder likes the input stream.
   * Just checks the leading header length int.
   */
  public boolean canDecode (InputStream inStream)
      throws java.io.IOException {

    int headerLength = 0;
    boolean canRead = false;

    // Consumes the first four bytes of the stream as a big-endian int, so the same stream cannot
    // then be passed to decode without repositioning it.
    DataInputStream din = new DataInputStream(inStream);
    headerLength = din.readInt();

    if (headerLength == PelriniaImage.PELRINIA_HEADER_SIZE)
      canRead = true;

    return canRead;
  }

  /** Returns true if this decoder likes the input file.
   */
  public boolean canDecode (File inFile)
      throws java.io.IOException {

    boolean canRead = false;

    // Judged by the file name suffix alone; the file is not opened and its content is not checked.
    if (inFile.getName().endsWith(PelriniaImage.PELRINIA_FILE_SUFFIX)) {
      canRead = true;
    }

    return canRead;
  }

  public boolean canSubsample () {
    return true;
  }

  /**Return the parameters that describe this volume without reading the voxen.
   *
   */
  public AtlasMetadata getAttributes (File inFile) throws java.io.IOException {
    // Only the header is read; the voxel bytes after it are never touched.
    FileInputStream in = new FileInputStream(inFile);
    try {
      return readHeaderInputStream(in);
    } finally {
      in.close();
    }
  }

  public AtlasMetadata getAttributes (String inFilePath) throws java.io.IOException {
    File inFile = new File(inFilePath);
    return getAttributes(inFile);
  }

  /**Return the decoded volume descriptor read from the stream.
   */
  public AtlasMetadata getAttributes (InputStream inStream)
      throws java.io.IOException  {
    return readHeaderInputStream(inStream);
  }

  /**
   * The file's own header serves as both source and sample metadata, so the whole volume is
   * decoded.
   */
  public AtlasVolume decode (String inFilePath)
      throws java.io.IOException, AtlasSubsampleException {
    //---Read the header data to get all the units (start,stride,volsize in mm etc).
    FileInputStream in = new FileInputStream(inFilePath);
    try {
      return decode(in);
    } finally {
      in.close();
    }
  }

  public AtlasVolume decode (InputStream inStream)
      throws java.io.IOException, AtlasSubsampleException {
    // Header and voxels must be read through this one buffered stream, because a second wrapper
    // over inStream would miss bytes the buffer has already read ahead.
    DataInputStream in = new DataInputStream(new BufferedInputStream(inStream, 2048));
    AtlasMetadata attr = readHeaderDataInputStream(in);
    // The same object is passed as source and sample, so any stride or start change made while
    // decoding applies to both.
    return decode(in, /*fileAttr*/attr, /*sampleAttr*/attr);
  }

  /**Return a decoded AtlasVolume, with the passed metadata describing the subvolume (start,stride,shape)
   * from the named file.
   */
  public AtlasVolume decode (String filePath, AtlasMetadata sampleAttr)
      throws java.io.IOException, AtlasSubsampleException {
    // The header and the voxels come through one buffered stream, which is closed even when
    // decoding throws.
    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(filePath), 2048));
    try {
      AtlasMetadata fileAttr = readHeaderDataInputStream(in);
      return decode(in, fileAttr, sampleAttr);
    } finally {
      in.close();
    }
  }

  /**Return a decoded AtlasVolume, with the passed metadata describing the subvolume (start,stride,shape).
   */
  public AtlasVolume decode (InputStream inStream, AtlasMetadata sampleAttr)
      throws java.io.IOException, AtlasSubsampleException {
    DataInputStream in = new DataInputStream(new BufferedInputStream(inStream, 2048));
    AtlasMetadata sourceAttr = readHeaderDataInputStream(in);

    return decode(in, sourceAttr, sampleAttr);
  }

  /**Return a decoded AtlasVolume, with the passed metadata describing the subvolume (start,stride,shape).
   */
  public AtlasVolume decode (DataInputStream in, AtlasMetadata sourceAttr, AtlasMetadata sampleAttr)
      throws java.io.IOException, AtlasSubsampleException {
    VolumeIndex vIndex = null;

    VolumeIndex sampVoxen = sampleAttr.getShape();
    // Each shape component below 1 is raised to 1, so every axis reads at least one voxel and the
    // size check below sees a nonzero count.
    if (sampVoxen.x < 1) {
      log("* adjusting SampleShape.x from :" + sampVoxen.x + " to 1");
      sampVoxen.x = 1;
    }
    if (sampVoxen.y < 1) {
      log("* adjusting SampleShape.y from :" + sampVoxen.y + " to 1");
      sampVoxen.y = 1;
    }
    if (sampVoxen.z < 1) {
      log("* adjusting SampleShape.z from :" + sampVoxen.z + " to 1");
      sampVoxen.z = 1;
    }

    log("PelriniaImageDecoder:");
    log("         attr:" + sourceAttr.dimensionString());
    log("   sampleAttr:" + sampleAttr.dimensionString());

    VolumeIndex strideVoxel = null;
    int voxelLength = -1;
    byte[][][] voxen3D = null;

    //Check the sample stride against that of the source volume.
    adjustStride(sourceAttr, sampleAttr);

    // Checked after adjustStride because the oversampling adjustment can grow the shape; the limit
    // applies to the shape's count, before any reading.
    final long MAX_BYTES = +24576000;  //Upper limit on the requested sample size.
    long reqVolBytes = sampleAttr.getShape().count();   //Sample size in bytes.

    if (MAX_BYTES > 0  &&  reqVolBytes > MAX_BYTES) {
      throw (new AtlasSubsampleException(
          "SubSampleError: Requested subsample bytes (" +
          reqVolBytes + " exceeds maxVolumeBytes ( " + MAX_BYTES + ")"));
    }

    //Does the source-volume contain the requested subvolume ?
    if (sourceAttr.contains(sampleAttr) == false) {
      // Rejects the request before any skipping. The skip sizes in readVoxelsFromDataInputStream
      // assume the sample lies inside the source, so the post-row and post-slab skips stay
      // non-negative.
      throw (new AtlasSubsampleException(
          "Volume Bounds Violation: Requested subsample [" +
          sampleAttr.toString() + "] is larger than original [" +
          sourceAttr.toString() + "]"));
    }
    // May move sourceAttr's start to its far end and negate its stride. This must run before the
    // start index below is computed from that start and stride.
    adjustSampleParameters(sourceAttr, sampleAttr);

    //Get the voxel offset of the sample start into the volume.
    vIndex = interpolatedVolumeIndexOfPoint3D(sampleAttr.getStart(), sourceAttr.getStart(), sourceAttr.getStride(), sourceAttr.getShape());

    log("sampleAttr:" + sampleAttr.dimensionString());

    //---------------------------------------------------------------------------------------
    //Compute strideVoxel: voxel stride that gives (close to) the specified stride.
    strideVoxel = new VolumeIndex(0, 0, 0);
    //ATTENTION - Stride-voxel is integer stride that comes as close as possible to the real one.
    strideVoxel.x = (int) (sampleAttr.getStride().x / sourceAttr.getStride().x);
    // Each ratio is truncated toward zero. A sample stride of 2.5 over a source stride of 1.0
    // gives a voxel stride of 2, and the stride stored afterwards becomes 2.0.
    strideVoxel.y = (int) (sampleAttr.getStride().y / sourceAttr.getStride().y);
    strideVoxel.z = (int) (sampleAttr.getStride().z / sourceAttr.getStride().z);
    // The voxel byte length scales every skip size in the read below.
    voxelLength = sourceAttr.getVoxelByteLength();
    voxen3D = readVoxelsFromDataInputStream(in, sourceAttr.getShape(), voxelLength, vIndex, strideVoxel, sampleAttr.getShape());

    log("strideVoxel:" + strideVoxel);

    //Now set the stride that corresponds to the given (integer Voxel) stride
    sampleAttr.setStride(new Point3D(strideVoxel.x * sourceAttr.getStride().x,
        strideVoxel.y * sourceAttr.getStride().y,
        strideVoxel.z * sourceAttr.getStride().z));

    log("sampledMetadata:" + sampleAttr.dimensionString(), 7);

    AtlasVolume pelriniaVolume = new AtlasVolume(voxen3D, sampleAttr);

    return pelriniaVolume;
  }

  protected boolean getAllowOversampling () {
    return allowOversampling;
  }

  protected boolean getAdjustOversampling () {
    return adjustOversampling;
  }

  protected void setAllowOversampling (boolean aBool) {
    allowOversampling = aBool;
  }

  protected void setAdjustOversampling (boolean aBool) {
    adjustOversampling = aBool;
  }

  //------------------------------------------------------------------------------------------
  //Read the pelrinia binary header record (348 bytes wide);
  protected AtlasMetadata readHeaderInputStream (InputStream in) throws java.io.IOException {

    return readHeaderDataInputStream(new DataInputStream(in));
  }

  protected AtlasMetadata readHeaderDataInputStream (DataInputStream in)
      throws java.io.IOException {

    int xSize = 0,
        ySize = 0,
        zSize = 0,
        tSize = 0,
        dataType = -1;
    double xStart = 0,
           yStart = 0,
           zStart = 0,
           xStride = 0,
           yStride = 0,
           zStride = 0;
    int glMax = 0,
        glMin = 0;

    //----------------------------Read the Header Information--------------------------------
    AnalyzeImageHeader analyzeHeader = new AnalyzeImageHeader();
    // Sizes come from dim[1..4], the start point from funused1..3 and the stride from
    // pixdim[1..3], the same slots PelriniaImageEncoder writes.
    analyzeHeader.read(in);
    xSize = analyzeHeader.dimension.dim[1];
    ySize = analyzeHeader.dimension.dim[2];
    zSize = analyzeHeader.dimension.dim[3];
    tSize = analyzeHeader.dimension.dim[4];
    dataType = analyzeHeader.dimension.datatype;
    //
    xStart = analyzeHeader.dimension.funused1;
    yStart = analyzeHeader.dimension.funused2;
    zStart = analyzeHeader.dimension.funused3;
    //
    xStride = analyzeHeader.dimension.pixdim[1];
    yStride = analyzeHeader.dimension.pixdim[2];
    zStride = analyzeHeader.dimension.pixdim[3];
    glMax = analyzeHeader.dimension.glmax;
    glMin = analyzeHeader.dimension.glmin;

    //Volume attributes for dataModel, function samples
    AtlasMetadata attrib =
        new AtlasMetadata(xStart, yStart, zStart, xStride, yStride, zStride,
                                xSize, ySize, zSize);
    attrib.setMinDataValue(glMin);   //Min/Max Image data values for normalizing
    attrib.setMaxDataValue(glMax);
    // Units are always set to "mm", whatever the header holds.
    attrib.setUnits("mm");
    setDataType((short) dataType, attrib);

    String atlasName = new String(analyzeHeader.headerKey.db_name);
    // Only the text before the first '@' is kept as the atlas ID; without an '@' the whole db_name
    // field is kept.
    int sep = atlasName.indexOf("@");  //There may be more than an atlas name here
    if (sep > -1)
      atlasName = atlasName.substring(0, sep);
    attrib.setAtlasID(atlasName);

    return attrib;
  }

  //Extract a sub-volume voxen from a dataInputStream assumed to be pointing to the beginning of a header-less-pelrinia-imagefile;

  protected byte[][][] readVoxelsFromDataInputStream (DataInputStream in,
      VolumeIndex srcShapeIndex,
      int voxelLength,
      VolumeIndex startIndex,
      VolumeIndex strideIndex,
      VolumeIndex shapeIndex)
      throws java.io.IOException, AtlasSubsampleException {
    byte[][][] voxels = null;
    int preX = 0,
        postX = 0,
        preY = 0,
        postY = 0,
        preZ = 0;
    long strideX = 0,
         strideY = 0,
         strideZ = 0;
    long skippedBytes = 0;
    int x = 0, y = 0, z = 0;

    //Now index into the volume 'for real'
    log("*******************************************************************************\n");
    log("PelriniaVoxen: startIndex:" + startIndex);
    log("PelriniaVoxen: strideIndex:" + strideIndex);
    log("PelriniaVoxen: shapeIndex:" + shapeIndex);
    log("PelriniaVoxen: srcShapeIndex:" + srcShapeIndex);
    log("PelriniaVoxen: Read TotalVoxels:" + shapeIndex.x * shapeIndex.y * shapeIndex.z);
    log("-------------------------------------------------------------------------------\n");
    // Voxels are stored as [x][y][z], while the file runs with x fastest and z slowest, as the
    // loop nesting below follows.
    voxels = new byte[shapeIndex.x][shapeIndex.y][shapeIndex.z];

    long startOffset = startIndex.x * startIndex.y * startIndex.z * voxelLength;  //Only logged.

    //Bytes to skip forward to the next X|Y|Z row.
    preX = (startIndex.x - 0) * voxelLength;   //Bytes to skip forward [pre] to the next X-begin.
    // These are the bytes left in a source row after the last sampled column. With source x size
    // 10, start 2, stride 2, shape 3 and one byte per voxel: preX 2, then 3 x (1 read + 1 stride
    // skip) = 6, then postX 2. That totals 10, exactly one row.
    postX = (srcShapeIndex.x - (startIndex.x + (strideIndex.x * shapeIndex.x))) * voxelLength;
    //
    preY = (startIndex.y - 0) * srcShapeIndex.x * voxelLength;   //Bytes to skip up [pre] to the next Y-begin.
    // Each slab balances the same way: preY + shape.y x (row + strideY) + postY covers srcShape.y
    // rows of srcShape.x voxels.
    postY = (srcShapeIndex.y - (startIndex.y + (strideIndex.y * shapeIndex.y))) * srcShapeIndex.x * voxelLength;
    //
    preZ = (startIndex.z) * srcShapeIndex.x * srcShapeIndex.y * voxelLength;   //Bytes to skip forward [pre] to the next Z-begin.

    // Stride skips pass over the stride-1 voxels, rows or slabs between samples; with a stride of
    // 1 they are zero.
    strideX = (strideIndex.x - 1) * voxelLength;
    strideY = srcShapeIndex.x * (strideIndex.y - 1) * voxelLength;
    strideZ = srcShapeIndex.x * srcShapeIndex.y * (strideIndex.z - 1) * voxelLength;
    //--

    _debugSkipBytes(startOffset, preX, strideX, postX, preY, strideY, postY, preZ, strideZ, 0);

    //Catch any index errors while reading the volume file
    //
    //Volume looks like: Z-Y-X-UnsignedByte
    try {
      {
        // preZ is skipped only once. No skip follows the last slab, because nothing after it is
        // read.
        skippedBytes += in.skipBytes(preZ);
        dbyt("skipped init  z-Pre", skippedBytes);

        for (z = 0; z < shapeIndex.z; z++) {
          skippedBytes += in.skipBytes(preY);
          dbyt("skipped Y-Pre ", skippedBytes);

          for (y = 0; y < shapeIndex.y; y++) {
            skippedBytes += in.skipBytes(preX);
            dbyt("skipped X-Pre ", skippedBytes);

            for (x = 0; x < shapeIndex.x; x++) {
              voxels[x][y][z] = (byte) in.readUnsignedByte();
              in.skipBytes(voxelLength - 1);        //Only the first byte of a voxel is kept
              skippedBytes += voxelLength;          //Count the bytes of the voxel read

              // skipBytes stops silently at end of stream, so a file shorter than its header
              // claims surfaces as an EOFException from readUnsignedByte.
              skippedBytes += in.skipBytes((int) strideX);
            }

            skippedBytes += in.skipBytes(postX);
            dbyt("skipped X-Post ", skippedBytes);

            skippedBytes += in.skipBytes((int) strideY);
            dbyt("skipped Y-Stride ", skippedBytes);
          }
          skippedBytes += in.skipBytes(postY);
          dbyt("skipped Y-Post ", skippedBytes);

          skippedBytes += in.skipBytes((int) strideZ);
          dbyt("skipped Y-Stride ", skippedBytes);
        }
      }
    } catch (java.io.IOException e) {
      // Logs the running byte count reached before the failure, then rethrows the same exception.
      logerror("IOException at byte:" + skippedBytes);
      throw (e);
    }
    return (voxels);
  }

  //Debug hook for skipped byte counts; does nothing by default.
  protected void dbyt (String message, long skipByt) {
  }

  //Map the header datatype to the voxel type.
  protected void setDataType (short dataType, AtlasMetadata attr) {
    // Only header datatype 8 maps to voxel type 2; every other code, unknown ones included, maps
    // to 0.
    switch (dataType) {
      case AnalyzeImageHeader.DT_SIGNED_INT:
        attr.setVoxelType(AtlasMetadata.DT_UNSIGNED_CHAR);
        break;
      default:
        attr.setVoxelType(AtlasMetadata.DT_UNKNOWN);
        break;
    }
  }

  /** Check the sample stride against oversampling of the source volume, and make
   *  the sample stride run in the same direction as that of the source volume.
   */
  protected void adjustStride (AtlasMetadata attr, AtlasMetadata sampleAttr) throws AtlasSubsampleException {

    //Compare stride w|oversampling of the source volume.
    if (Math.abs(sampleAttr.getStride().x) < Math.abs(attr.getStride().x)  ||
        Math.abs(sampleAttr.getStride().y) < Math.abs(attr.getStride().y)  ||
        Math.abs(sampleAttr.getStride().z) < Math.abs(attr.getStride().z)) {

      // With oversampling allowed but adjustment off, a finer stride passes through unchanged.
      if (allowOversampling == false) {
        throw (new AtlasSubsampleException(
            "Oversampling Error: Requested subsample stride (" +
            sampleAttr.getStride() + ") is smaller than that of the original volume (" +
            attr.getStride() + ")"));
      }

      // Each axis whose stride magnitude is finer than the source's is reset to the source stride,
      // with its shape scaled to keep the extent.
      if (adjustOversampling) {
        if (Math.abs(sampleAttr.getStride().x) < Math.abs(attr.getStride().x)) adjustStrideOversample(attr, sampleAttr, 0);
        if (Math.abs(sampleAttr.getStride().y) < Math.abs(attr.getStride().y)) adjustStrideOversample(attr, sampleAttr, 1);
        if (Math.abs(sampleAttr.getStride().z) < Math.abs(attr.getStride().z)) adjustStrideOversample(attr, sampleAttr, 2);
      }

    }

    // The direction check runs after the oversampling check. Where the signs differ, only the
    // sign is turned, so a sample stride of -2 against a source stride of 1 becomes 2. A zero
    // stride gives a zero product and is left as is.
    if (sampleAttr.getStride().x * attr.getStride().x < 0) {   //x
      log("adjustStride: x stride dir=" + sampleAttr.getStride().x + " => " + attr.getStride().x, 7);
      sampleAttr.getStride().x *= -1;
    }
    if (sampleAttr.getStride().y * attr.getStride().y < 0) {   //y
      log("adjustStride: y stride dir=" + sampleAttr.getStride().y + " => " + attr.getStride().y, 7);
      sampleAttr.getStride().y *= -1;
    }
    if (sampleAttr.getStride().z * attr.getStride().z < 0) {   //z
      log("adjustStride: z stride dir=" + sampleAttr.getStride().z + " => " + attr.getStride().z, 7);
      sampleAttr.getStride().z *= -1;
    }
  }

  /**Adjust the requested subsample size/stride iaw  the required 'no oversampling' criterion.
   */
  protected void adjustStrideOversample (AtlasMetadata attr, AtlasMetadata sampleAttr, int whichDim) {
    double sampleStride = 0;
    double sourceStride = 0;   //DEFAULT
    double sampleSize = 0;
    double newSampleStride = 0;
    int newSampleSize = 0;

    log("adjustStrideOversample: dimension= " + whichDim + " FROM:" + "\n" +
        "  [srcAttr=" + attr.dimensionString() + "]\n" +
        "  [sample=" + sampleAttr.dimensionString() + "]", 7);

    // whichDim is 0, 1 or 2 for x, y, z.
    switch (whichDim) {
      case 0:    //x
        sampleStride = sampleAttr.getStride().x;
        sampleSize = sampleAttr.getShape().x;
        //
        sourceStride = attr.getStride().x;
        break;
      case 1:    //y
        sampleStride = sampleAttr.getStride().y;
        sampleSize = sampleAttr.getShape().y;
        //
        sourceStride = attr.getStride().y;
        break;
      case 2:
        sampleStride = sampleAttr.getStride().z;
        sampleSize = sampleAttr.getShape().z;
        //
        sourceStride = attr.getStride().z;
        break;
    }
    //Compute the new (adjusted) stride and sample size; the start is left as is.
    newSampleStride = sourceStride;
    // The extent's length |shape x stride| is kept and truncated: shape 10 at stride 0.5 (or -0.5)
    // over a source stride of 1.0 becomes shape 5 at stride 1.0.
    newSampleSize = (int) Math.abs(sampleSize * sampleStride / newSampleStride);

    switch (whichDim) {
      case 0:    //x
        sampleAttr.getStride().x = newSampleStride;
        sampleAttr.getShape().x = newSampleSize;
        break;
      case 1:    //y
        sampleAttr.getStride().y = newSampleStride;
        sampleAttr.getShape().y = newSampleSize;
        break;
      case 2:
        sampleAttr.getStride().z = newSampleStride;
        sampleAttr.getShape().z = newSampleSize;
        break;
    }

    log("adjustStrideOversample: dimension= " + whichDim + " TO:" + "\n" +
        "  [srcAttr=" + attr.dimensionString() + "]\n" +
        "  [sample=" + sampleAttr.dimensionString() + "]", 7);
  }

  //If the byte offset of the volume start (relative to the sample) lies past that of the
  //volume end, move the volume start to its end and negate the stride.
  protected void adjustSampleParameters (AtlasMetadata attr, AtlasMetadata sampleAttr) {
    VolumeIndex vIndex1, vIndex2 = null;
    Point3D startPoint,endPoint;
    long startOffset = -1,endOffset = -1;

    startPoint = attr.getStart();
    double startStrideX = attr.getStride().x;     //X
    double startStrideY = attr.getStride().y;     //Y
    double startStrideZ = attr.getStride().z;
    VolumeIndex voxenSize = attr.getShape();

    //Get the start and end indices of the volume relative to the sample, swap if start > end
    vIndex1 = interpolatedVolumeIndexOfPoint3D(startPoint, sampleAttr);
    //
    endPoint = new Point3D(startPoint.x + (voxenSize.x * startStrideX),
        startPoint.y + (voxenSize.y * startStrideY),
        startPoint.z + (voxenSize.z * startStrideZ));

    System.out.println("\nadjustSampleParameters: startPoint:" + startPoint + "\n" +
                       "                        endPoint:" + endPoint + "");

    // The end point is one stride past the last source voxel on each axis: start 0, stride 1, size
    // 10 gives 10.
    vIndex2 = interpolatedVolumeIndexOfPoint3D(endPoint, sampleAttr);

    startOffset = vIndex1.count() * sampleAttr.getVoxelByteLength();
    endOffset = vIndex2.count() * sampleAttr.getVoxelByteLength();
    System.out.println("adjustSampleParameters: startOffset:" + startOffset + "\n" +
                       "                                 endOffset:" + endOffset + "");
    // When the volume's start maps past its end in the sample's index space, sourceAttr itself
    // changes: its start moves to the end point and all three stride axes are negated together.
    if (startOffset > endOffset) {
      log("adjustSampleParameters: swap End for Beginning\n" +
          "    Start point:" + startPoint + "|start stride" + attr.getStride(), 7);

      attr.getStart().x = endPoint.x;
      attr.getStart().y = endPoint.y;
      attr.getStart().z = endPoint.z;

      attr.getStride().x *= -1;
      attr.getStride().y *= -1;
      attr.getStride().z *= -1;
      log("     ==> End point:" + attr.getStart() + "|end stride" + attr.getStride(), 7);
    }

  }

  /**
   * Logging only; it changes no state.
   */
  protected void _debugSkipBytes (long startOffset, int preX, long strideX, int postX, int preY, long strideY, int postY, int preZ, long strideZ, int skipByt) {
    log("*******************************************************************************\n");
    log("PelriniaVoxen::skipBytes:" + startOffset);
    log("     Dim       pre  stride  post");
    log("      X      " + preX + " | " + strideX + " | " + postX);
    log("      Y      " + preY + " | " + strideY + " | " + postY);
    log("      Z      " + preZ + " | " + strideZ + " | " + skipByt);
    log("\n*******************************************************************************");
  }

}
