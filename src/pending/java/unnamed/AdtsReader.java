/*
 * Splits a byte stream into frames that start at a 32-bit sync value and writes each frame to a
 * SampleOutput as one sample. consume runs three states: scan for sync, collect a 15-byte header,
 * then copy the frame body. Because state, bytesRead and syncWord persist between calls, a frame
 * can span several packets. createTracks must run first so that output exists, and seek returns
 * the machine to scanning.
 */
package unnamed;

public final class AdtsReader implements ElementaryStreamReader {
   public final String language;
   public final Packet2 scratch;
   public String trackId;
   public SampleOutput output;
   public int state;
   public int bytesRead;
   public int syncWord;
   public TrackFormat format;
   public int frameSize;
   public long frameDurationUs;
   public long timeUs;

   public AdtsReader(String language) {
      // findSyncWord consumes the four sync bytes without copying them, so they are preset here
      // and the header read fills from index 4.
      this.scratch = new Packet2(new byte[15]);
      // pre-filled with the sync word bytes
      this.scratch.data[0] = 127;
      this.scratch.data[1] = -2;
      this.scratch.data[2] = -128;
      this.scratch.data[3] = 1;
      this.state = 0;
      this.language = language;
   }

   @Override
   public void createTracks(TrackOutputProvider outputProvider, Track.TrackInfo trackInfo) {
      trackInfo.generateNewId();
      this.trackId = trackInfo.getFormatId();
      this.output = outputProvider.track(trackInfo.getTrackId(), 1);
   }

   @Override
   public void packetStarted(long timeUs, boolean dataAligned) {
      this.timeUs = timeUs;
   }

   @Override
   public void seek() {
      this.state = 0;
      this.bytesRead = 0;
      this.syncWord = 0;
   }

   @Override
   public void packetFinished() {
   }

   @Override
   public void consume(Packet2 packet) {
      while(packet.bytesLeft() > 0) {
         switch(this.state) {
         case 0:
            if(this.findSyncWord(packet)) {
               // Starting the count at 4 makes readFully write after the preset bytes, and it
               // counts the sync bytes toward the frame size.
               this.bytesRead = 4;
               this.state = 1;
            }
            break;
         case 1:
            if(this.readFully(packet, this.scratch.data, 15)) {
               this.parseHeader();
               this.scratch.setPosition(0);
               // The full 15-byte header, sync bytes included, is written before the body, so the
               // sample holds the whole frame.
               this.output.appendSampleData(this.scratch, 15);
               this.state = 2;
            }
            break;
         case 2:
            // Copies only what the packet holds and what the frame still needs. bytesRead counts
            // from the frame start, so a frameSize of 1024 after 15 header bytes needs 1009 more.
            int length = Math.min(packet.bytesLeft(), this.frameSize - this.bytesRead);
            this.output.appendSampleData(packet, length);
            this.bytesRead += length;
            if(this.bytesRead == this.frameSize) {
               // Once the frame is complete, its metadata is written at the current time, and the
               // time then advances by one frame's duration.
               this.output.writeSampleMetadata(this.timeUs, 1, this.frameSize, 0, null);
               this.timeUs += this.frameDurationUs;
               this.state = 0;
            }
         }
      }

   }

   public final boolean findSyncWord(Packet2 packet) {
      while(packet.bytesLeft() > 0) {
         // The int acts as a four-byte sliding window, so a sync split across packets is still
         // found. It is zeroed after a match so the next scan starts fresh.
         this.syncWord <<= 8;
         this.syncWord |= packet.readUnsignedByte();
         if(this.syncWord == 2147385345) {
            this.syncWord = 0;
            return true;
         }
      }

      return false;
   }

   public final boolean readFully(Packet2 packet, byte[] target, int targetLength) {
      // A false return leaves bytesRead where it stopped, so the next consume call resumes the
      // header mid-way.
      int length = Math.min(packet.bytesLeft(), targetLength - this.bytesRead);
      packet.readBytes(target, this.bytesRead, length);
      this.bytesRead += length;
      return this.bytesRead == targetLength;
   }

   public final void parseHeader() {
      byte[] header = this.scratch.data;
      // The format is parsed from the first header only and reused for every later frame.
      if(this.format == null) {
         this.format = FrameHeaderUtil.parseFormat(header, this.trackId, this.language, null);
         this.output.setFormat(this.format);
      }

      this.frameSize = FrameHeaderUtil.getSampleCount(header);
      // Microseconds equal getFrameSize × 1,000,000 / sampleRate, e.g. 512 × 1,000,000 / 48000 =
      // 10666. The result is truncated to int before widening back to long.
      this.frameDurationUs = (long)((int)((long)FrameHeaderUtil.getFrameSize(header) * 1000000L / (long)this.format.sampleRate));
   }
}
