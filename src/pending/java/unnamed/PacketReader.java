/*
 * Reassembles packets from Ogg-style pages by reading each page header and then walking its lacing
 * values, where a run of 255 values followed by a smaller one forms one packet. Packet bytes
 * accumulate in packetBuffer, possibly across several pages, until a run ends below 255.
 * currentLacingIndex remembers where to resume within the current page, or is -1 when a new page
 * header must be read. A completed packet stays in the buffer until the next readPacket call
 * clears it.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class PacketReader {
    public final OggPageHeader pageHeader;
    public final Packet2 packetBuffer;
    public int currentLacingIndex;
    public int lacingEntriesRead;
    public boolean packetCompleted;

    public PacketReader() {
        this.pageHeader = new OggPageHeader();
        this.packetBuffer = new Packet2(new byte[65025], 0);
        currentLacingIndex = -1;
    }

    public boolean readPacket(ExtractorInput input) throws IOException, InterruptedException {
        Preconditions2.checkArgument(input != null);
        // The caller must read getBuffer before calling again, because a completed packet is
        // discarded here.
        if (packetCompleted) {
            packetCompleted = false;
            packetBuffer.reset();
        }

        while (!packetCompleted) {
            if (currentLacingIndex < 0) {
                if (!pageHeader.populate(input, true)) {
                    return false;
                }
                int segmentIndex = 0;
                int bytesToSkip = pageHeader.headerSize;
                // When bit 0 of the page type is set and nothing has been accumulated, the page's
                // first laced run is skipped along with the header, since no packet start exists
                // to append it to.
                if ((pageHeader.type & 1) == 1 && packetBuffer.limit() == 0) {
                    bytesToSkip += readLacedSize(0);
                    segmentIndex += lacingEntriesRead;
                }
                input.skipFully(bytesToSkip);
                currentLacingIndex = segmentIndex;
            }

            // Example: laces 255, 255, 10, 40 give a 520-byte run over three entries ending below
            // 255, so the packet completes and the next call resumes at index 3.
            int totalSegmentBytes = readLacedSize(currentLacingIndex);
            int segmentEndIndex = currentLacingIndex + lacingEntriesRead;
            // A zero-sized run adds nothing and does not complete a packet, so the loop moves on.
            if (totalSegmentBytes > 0) {
                if (packetBuffer.capacity() < packetBuffer.limit() + totalSegmentBytes) {
                    packetBuffer.data = Arrays.copyOf(packetBuffer.data, packetBuffer.limit() + totalSegmentBytes);
                }
                input.readFully(packetBuffer.data, packetBuffer.limit(), totalSegmentBytes);
                packetBuffer.setLimit(packetBuffer.limit() + totalSegmentBytes);
                packetCompleted = pageHeader.laces[segmentEndIndex - 1] != 255;
            }
            currentLacingIndex = segmentEndIndex == pageHeader.pageSegmentCount ? -1 : segmentEndIndex;
        }
        return true;
    }

    public OggPageHeader getPageHeader() {
        return pageHeader;
    }

    public Packet2 getBuffer() {
        return packetBuffer;
    }

    public void reset() {
        pageHeader.reset();
        packetBuffer.reset();
        currentLacingIndex = -1;
        packetCompleted = false;
    }

    public void trimBuffer() {
        if (packetBuffer.data.length == 65025) {
            return;
        }

        packetBuffer.data = Arrays.copyOf(packetBuffer.data, Math.max(65025, packetBuffer.limit()));
    }

    public final int readLacedSize(final int startIndex) {
        int segmentSize = 0;
        lacingEntriesRead = 0;
        int segmentLength;
        do {
            if (startIndex + lacingEntriesRead >= pageHeader.pageSegmentCount) {
                break;
            }

            // lacingEntriesRead is left holding the number of lacing values consumed, which
            // readPacket reads right after this call.
            segmentLength = pageHeader.laces[startIndex + lacingEntriesRead++];
            segmentSize += segmentLength;
        } while (segmentLength == 255);

        return segmentSize;
    }
}
