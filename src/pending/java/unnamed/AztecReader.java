package unnamed;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Aztec codes in an image.
 *
 */
public final class AztecReader implements Reader {

  /**
   * Locates and decodes an Aztec code in an image.
   *
   * @return a {@link Result} holding the content encoded by the Aztec code
   * @throws DecodeException    if an Aztec code cannot be found
   * @throws StacklessException if an Aztec code cannot be decoded
   */
  @Override
  public Result decode(BinaryBitmap image) throws DecodeException, StacklessException {
    // Delegates with no hints, so no result-point callback is invoked.
    return decodeWithHints(image, null);
  }

  @Override
  public Result decodeWithHints(BinaryBitmap image, Map<DecodeHintType,?> hints) throws DecodeException, StacklessException {

    AztecDetectorResult detectorResult;
    ResultPoint[] points = null;
    DecoderResult decoderResult;

    // Failures from the first pass are kept here and in cause1. They are reported in preference to
    // a failure from the retry.
    DecodeException cause = null;
    {
      AztecDetector detector = new AztecDetector(image.getBlackMatrix());
      StacklessException cause1 = null;
      try {
        detectorResult = detector.detect(false);
        points = detectorResult.getPoints();
        decoderResult = new AztecDecoder().decode(detectorResult);
      } catch (DecodeException ex) {
        decoderResult = null;
        cause = ex;
      } catch (StacklessException ex) {
        decoderResult = null;
        cause1 = ex;
      }

      // The second detection pass, with the flag set, runs only when the first pass did not
      // produce a decoder result.
      if (decoderResult == null) {
        try {
          detectorResult = detector.detect(true);
          points = detectorResult.getPoints();
          decoderResult = new AztecDecoder().decode(detectorResult);
        } catch (DecodeException | StacklessException e) {
          if (cause != null) {
            throw cause;
          }
          if (cause1 != null) {
            throw cause1;
          }
          // Reached only when the first pass returned null without throwing.
          throw e;
        }
      }
    }

    if (hints != null) {
      ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        // points is set by whichever detection pass succeeded. Points are reported only after a
        // successful decode.
        for (ResultPoint point : points) {
          rpcb.foundPossibleResultPoint(point);
        }
      }
    }

    Result result = new Result(decoderResult.getText(),
        decoderResult.getRawBytes(),
        decoderResult.getNumBits(),
        points,
        BarcodeFormat.AZTEC,
        System.currentTimeMillis());
    
    // Optional metadata is attached only when the decoder supplied it.
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  /**
   * Nothing is carried between calls, because each decode builds a new detector and decoder.
   */
  @Override
  public void reset() {
    // do nothing
  }

}
