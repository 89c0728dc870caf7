/*
 * Checks whether an input starts with a header tagged 440786851 by peeking at it. readEbmlHeader
 * scans up to 1024 bytes for the tag, then uses readVint to read the header size and walk each
 * child's ID and size, skipping child payloads. It succeeds only if the children end exactly at
 * the declared size. position counts bytes peeked so far, and both methods advance it.
 */
package unnamed;

import java.io.IOException;

public final class EbmlReader {
    public final Packet2 scratch = new Packet2(8);
    public int position;

    public EbmlReader() {
    }

    /**
     * The number of leading zero bits in the first byte gives the count of extra bytes; the marker
     * bit is cleared and the extra bytes are appended big-endian. For example, 0x42 has one
     * leading zero, leaving 0x02, and a following byte 0x10 gives (2<<8)+16 = 528. A zero first
     * byte has no marker and returns Long.MIN_VALUE.
     */
    public final long readVint(ExtractorInput input) throws IOException, InterruptedException {
        byte value;
        int i;
        int result;

        input.peekFully(this.scratch.data, 0, 1);
        int firstByte = this.scratch.data[0] & 255;
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int length = 0;
        int mask = 128;
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            length++;
        }
        result = firstByte & (~mask);
        input.peekFully(this.scratch.data, 1, length);
        for (i = 0; i < length; i++) {
            value = this.scratch.data[i + 1];
            result = (result << 8) + (value & 255);
        }
        this.position += length + 1;
        return result;
    }

    public boolean readEbmlHeader(ExtractorInput input) throws IOException, InterruptedException {
        long length = input.getLength();
        // The search window is the input length capped at 1024; an unknown length (-1) also uses
        // 1024.
        int bytesToSearch = (int) ((length == -1 || length > 1024) ? 1024 : length);
        input.peekFully(this.scratch.data, 0, 4);
        long tag = this.scratch.readUnsignedInt();
        this.position = 4;
        // Each step peeks one more byte and shifts it into the low byte of tag, giving up once
        // position reaches bytesToSearch.
        while (tag != 440786851) {
            int i2 = this.position + 1;
            this.position = i2;
            if (i2 == bytesToSearch) {
                return false;
            }
            input.peekFully(this.scratch.data, 0, 1);

            tag =  (255 & ((long) this.scratch.data[0])) | ((tag << 8) & (~255 & -1));
        }
        // For example, a tag at offset 0 leaves position at 4; a size byte 0xA3 reads as 35 and
        // moves position to 5, so the children must end at 40.
        long contentSize = readVint(input);
        long elementEndPosition = ((long) this.position) + contentSize;
        if (contentSize != Long.MIN_VALUE && (length == -1 || elementEndPosition < length)) {
            while (((long) this.position) < elementEndPosition) {
                // Each child is an ID vint, rejected only when invalid, followed by a size vint.
                // Sizes outside 0..Integer.MAX_VALUE fail, and non-empty payloads are skipped by
                // advancing the peek position.
                if (readVint(input) == Long.MIN_VALUE) {
                    return false;
                }
                long contentSize2 = readVint(input);
                if (contentSize2 < 0 || contentSize2 > 2147483647L) {
                    return false;
                }
                if (contentSize2 != 0) {
                    input.advancePeekPosition((int) contentSize2);
                    this.position = (int) (((long) this.position) + contentSize2);
                }
            }
            // A child that overruns the declared size leaves position beyond elementEndPosition
            // and fails here.
            if (((long) this.position) != elementEndPosition) {
                return false;
            }
            return true;
        }
        return false;
    }
}
