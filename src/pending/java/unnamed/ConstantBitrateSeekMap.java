package unnamed;

/** A {@link AudioExtractor.PositionMapper} that assumes a constant bitrate stream. */
public final class ConstantBitrateSeekMap implements AudioExtractor.PositionMapper {

  public final long startTimeUs;
  public final int bitrate;
  public final long durationUs;

  /**
   * @param firstFrameBytePosition The position in the file of the first byte of frame data.
   * @param bitrate The bitrate of the stream.
   * @param inputLength The length of the stream in bytes, or -1 if unknown.
   */
  public ConstantBitrateSeekMap(long firstFrameBytePosition, int bitrate, long inputLength) {
    this.startTimeUs = firstFrameBytePosition;
    this.bitrate = bitrate;
    durationUs = inputLength == -1L ? -9223372036854775807L : getTimeUsForPosition(inputLength);
  }

  @Override
  public boolean isSeekable() {
    return durationUs != -9223372036854775807L;
  }

  @Override
  public long getTimeUsForPosition(long position) {
    return (Math.max(0, position - startTimeUs) * 1000000L * 8L) / bitrate;
  }

  @Override
  public long getPositionForTimeUs(long timeUs) {
    if (!isSeekable()) {
      return 0;
    }
    timeUs = MathUtil.clamp(timeUs, 0, durationUs);
    long position = (timeUs * bitrate) / (1000000L * 8L);
    return startTimeUs + position;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }
}
