package unnamed;

import java.io.IOException;
import java.util.Arrays;

public interface SampleOutput {

	/**
	 * Reads sample data from an {@link ExtractorInput}.
	 *
	 * @param input
	 *            The {@link ExtractorInput} to read from.
	 * @param length
	 *            The maximum length to read from the input.
	 * @param allowEndOfInput
	 *            Whether reaching the end of the input is allowed.
	 */
	int readSampleData(ExtractorInput input, int length, boolean allowEndOfInput)
			throws IOException, InterruptedException;

	/**
	 * Writes sample data to the output.
	 *
	 * @param data
	 *            A {@link ParsableBytes} from which to read the sample data.
	 * @param length
	 *            The length of the sample data.
	 */
	void appendSampleData(ParsableBytes data, int length);

	/**
	 * Writes sample metadata to the output.
	 *
	 * @param timeUs
	 *            The timestamp of the sample, in microseconds.
	 * @param flags
	 *            Flags associated with the sample.
	 * @param size
	 *            The size of the sample.
	 * @param offset
	 *            The offset of the sample.
	 * @param cryptoData
	 *            Encryption data for the sample.
	 */
	void writeSampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData);

	/**
	 * Called when the track's output format is determined.
	 *
	 * @param format
	 *            The format.
	 */
	void setFormat(TrackFormat format);

	/**
	 * Encryption data for a sample.
	 */
	final class CryptoData {

		/**
		 * The encryption mode for the sample.
		 */
		public final int mode;
		/**
		 * The encryption key associated with the sample.
		 */
		public final byte[] key;
		/**
		 * The number of clear blocks.
		 */
		public final int clearBlockCount;
		/**
		 * The number of encrypted blocks.
		 */
		public final int encryptedBlockCount;

		/**
		 * @param mode
		 *            See {@link #mode}
		 * @param key
		 *            See {@link #key}.
		 * @param clearBlockSize
		 *            See {@link #clearBlockCount}.
		 * @param encryptedBlockSize
		 *            See {@link #encryptedBlockCount}.
		 */
		public CryptoData(int mode, byte[] key, int clearBlockSize, int encryptedBlockSize) {
			this.mode = mode;
			// The array is stored as given, so later writes to it by the caller show through this
			// object and change its hash code.
			this.key = key;
			this.clearBlockCount = clearBlockSize;
			this.encryptedBlockCount = encryptedBlockSize;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			// Exact class match rather than instanceof, so a subclass instance never equals a
			// CryptoData and equals stays symmetric.
			if (obj == null || CryptoData.class != obj.getClass()) {
				return false;
			}
			CryptoData other = (CryptoData) obj;
			// Key bytes are compared by content, so two instances holding distinct arrays with the
			// same bytes are equal.
			return mode == other.mode && clearBlockCount == other.clearBlockCount
					&& encryptedBlockCount == other.encryptedBlockCount && Arrays.equals(key, other.key);
		}

		@Override
		public int hashCode() {
			// Hashes the same four fields equals compares, using the content hash of key, so equal
			// instances always share a hash code.
			int result = mode;
			result = 31 * result + Arrays.hashCode(key);
			result = 31 * result + clearBlockCount;
			result = 31 * result + encryptedBlockCount;
			return result;
		}

	}

}
