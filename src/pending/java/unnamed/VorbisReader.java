/*
 * Stream reader for Vorbis audio that gathers three header packets into SetupData and then stamps
 * each audio packet with a sample count. readHeaders passes each packet to readSetup. The first
 * packet stores the identification header and the second the setup header, and the third builds
 * SetupData and the audio format. After that, readPacketGranules derives each audio packet's count
 * from its own block size and the previous one, appending the count to the packet. reset and
 * setGranuleOffset reinitialise that block-size state.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class VorbisReader extends StreamReader {

  /**
   * Null until all three header packets are read; once set, readHeaders returns false.
   */
  public SetupData setup;

  /**
   * Block size of the last audio packet, combined with the current one to count samples.
   */
  public int previousBlockSize;
  public boolean hasPreviousBlock;

  public VorbisUtil.IdentificationHeader identificationHeader;
  public VorbisUtil.SetupHeader setupHeader;


  public static boolean isIdentificationPacket(PacketBuffer data) {
    try {
      // A ParserException from the check becomes false rather than propagating.
      return VorbisUtil.verifyVorbisHeader(1, data, true);
    } catch (ParserException e) {
      return false;
    }
  }

  @Override
  public void reset(boolean headerData) {
    super.reset(headerData);
    // When headerData is true the parsed headers are also dropped, so the next packets are read as
    // headers again; block-size state is cleared either way.
    if (headerData) {
      setup = null;
      identificationHeader = null;
      setupHeader = null;
    }
    previousBlockSize = 0;
    hasPreviousBlock = false;
  }

  public SetupData readSetup(PacketBuffer headerData) throws IOException {
    // Each call consumes one header packet and returns null until the third one arrives.
    if (identificationHeader == null) {
      identificationHeader = VorbisUtil.readIdentificationHeader(headerData);
      return null;
    }
    if (setupHeader == null) {
      setupHeader = VorbisUtil.readSetupHeader(headerData);
      return null;
    }
    // The third packet's bytes up to limit() are copied and kept as setupPacket for the codec
    // initialisation data.
    byte[] setupHeaderData = new byte[headerData.limit()];
    System.arraycopy(headerData.data, 0, setupHeaderData, 0, headerData.limit());
    VorbisUtil.Mode[] codebooks = VorbisUtil.readModes(headerData, identificationHeader.channels);
    // The bit width of the mode number comes from iLog of the highest mode index; for 4 modes it
    // is iLog(3).
    int iLogModes = VorbisUtil.iLog(codebooks.length - 1);
    return new SetupData(identificationHeader, setupHeader, setupHeaderData, codebooks, iLogModes);
  }

  @Override
  public void setGranuleOffset(long granule) {
    super.setGranuleOffset(granule);
    // A nonzero granule means reading resumes mid-stream, so the next audio packet is counted
    // against an assumed previous block of blockSize0.
    hasPreviousBlock = granule != 0;
    previousBlockSize = identificationHeader != null ? identificationHeader.blockSize0 : 0;
  }

  @Override
  public long readPacketGranules(PacketBuffer packet) {
    // Bit 0 set marks a Vorbis header packet rather than audio, so -1 is returned and no count is
    // written.
    if ((packet.data[0] & 1) == 1) {
      return -1;
    }
    int packetBlockSize = getBlockSize(packet.data[0], setup);
    // The sample count is a quarter of the previous plus the current block size, and 0 for the
    // first packet after a reset. For example, blocks of 256 then 2048 give (256 + 2048) / 4 =
    // 576.
    long samplesInPacket = hasPreviousBlock ? (previousBlockSize + packetBlockSize) / 4 : 0;
    // The count is appended to the packet before the previous-block state moves on.
    writePacketGranule(packet, samplesInPacket);
    hasPreviousBlock = true;
    previousBlockSize = packetBlockSize;
    return samplesInPacket;
  }

  @Override
  public boolean readHeaders(PacketBuffer packet, long position, StreamReader.FormatHolder setup) throws IOException,
          InterruptedException {
    // Returns false once SetupData exists, and true while header packets are still being consumed.
    if (this.setup != null) {
      return false;
    }
    this.setup = readSetup(packet);
    if (this.setup == null) {
      return true;
    }

    List<byte[]> codecInitialisationData = new ArrayList<>();
    codecInitialisationData.add(this.setup.identificationHeader.data);
    codecInitialisationData.add(this.setup.setupPacket);
        // setup here is the FormatHolder parameter, which shadows the field; this.setup holds the
        // parsed headers.
        setup.format = TrackFormat.createAudioFormat(null, "audio/vorbis", null,
        this.setup.identificationHeader.bitrate, -1, this.setup.identificationHeader.channels,
        (int) this.setup.identificationHeader.sampleRate, codecInitialisationData, null, 0, null);
    return true;
  }

  public static int getBlockSize(byte firstByteOfAudioPacket, SetupData setup) {
    // Reads blockSizeBits bits starting at bit 1 as the mode number; that mode's blockFlag chooses
    // blockSize1 over blockSize0.
    int modeNumber = readBits(firstByteOfAudioPacket, setup.blockSizeBits, 1);
    if (!setup.codebooks[modeNumber].blockFlag) {
      return setup.identificationHeader.blockSize0;
    } else {
      return setup.identificationHeader.blockSize1;
    }
  }

  public static void writePacketGranule(PacketBuffer vorbisBuffer, long granule) {
    // The limit grows by 4 first, so the backing array must already have room for four more bytes.
    // The count is stored low byte first; 576 becomes 0x40, 0x02, 0x00, 0x00.
    vorbisBuffer.setLimit(vorbisBuffer.limit() + 4);
    vorbisBuffer.data[vorbisBuffer.limit() - 4] = (byte) (granule & 0xFF);
    vorbisBuffer.data[vorbisBuffer.limit() - 3] = (byte) ((granule >>> 8) & 0xFF);
    vorbisBuffer.data[vorbisBuffer.limit() - 2] = (byte) ((granule >>> 16) & 0xFF);
    vorbisBuffer.data[vorbisBuffer.limit() - 1] = (byte) ((granule >>> 24) & 0xFF);
  }

  public static int readBits(byte value, int length, int start) {
    // Shifts right by start and keeps the low length bits. For value 0b00000110, length 2 and
    // start 1, the result is 3.
    return (value >> start) & (0xFF >>> (8 - length));
  }

  /* package */ final static class SetupData {

    public final VorbisUtil.IdentificationHeader identificationHeader;
    public final VorbisUtil.SetupHeader setupHeader;
    public final byte[] setupPacket;
    public final VorbisUtil.Mode[] codebooks;
    /**
     * Number of bits in the mode number at the start of each audio packet.
     */
    public final int blockSizeBits;

    public SetupData(VorbisUtil.IdentificationHeader identificationHeader,
                     VorbisUtil.SetupHeader setupHeader, byte[] setupPacket, VorbisUtil.Mode[] codebooks, int blockSizeBits) {
      this.identificationHeader = identificationHeader;
      this.setupHeader = setupHeader;
      this.setupPacket = setupPacket;
      this.codebooks = codebooks;
      this.blockSizeBits = blockSizeBits;
    }
  }
}
