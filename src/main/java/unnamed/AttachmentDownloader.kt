/*
 * Downloads an attachment's encrypted bytes over HTTP, checks their MAC and decrypts them with
 * GroupCipher. It also encrypts bytes or whole files with a given key and IV.
 * downloadEncryptedAttachment buffers the whole body, verifies it and then decrypts it. It uses
 * downloadsInProgress so that the same attachment id is not fetched twice at once.
 * getDecryptedContent runs the same verify-then-decrypt steps on ciphertext the caller already
 * holds.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.AttachmentEncryptedData

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import org.whispersystems.libsignal.InvalidMessageException

object AttachmentDownloader {
    /**
     * Public mutable list of attachment ids whose download has started and not yet ended; any
     * caller can read or change it.
     */
    @JvmField
    var downloadsInProgress = arrayListOf<String>()

    @Throws(IOException::class, InvalidMessageException::class)
    fun downloadEncryptedAttachment(attachment: Attachment): ByteArray {
        // A second call for an id that is still downloading gets an empty array instead of a new
        // download, so callers must not read an empty result as decrypted content.
        if (downloadsInProgress.contains(attachment.id)) {
            Logger.debug(
                "ATTACHMENT_DOWNLOADER",
                "Download is in progress for ${attachment.url}"
            )
            return byteArrayOf()
        }

        // The id is removed on success, on InvalidMessageException and on an IOException thrown
        // while downloading.
        downloadsInProgress.add(attachment.id)

        // The whole response body is buffered in memory; a MalformedURLException from URL
        // construction is an IOException, so it also reaches the catch below.
        val encryptedData = try {
            Logger.debug("ATTACHMENT_DOWNLOADER", "Download encrypted image from url ${attachment.url}")
            val connection = URL(attachment.url).openConnection() as HttpURLConnection
            connection.connect()
            val stream = connection.inputStream

            // Content-Length is only logged; a missing or non-numeric header gives null, and the
            // loop reads to end of stream either way.
            val length = connection.getHeaderField("Content-Length")?.toIntOrNull()

            Logger.debug("ATTACHMENT_DOWNLOADER", "Read content length $length")
            val output = ByteArrayOutputStream()

            val buffer = ByteArray(4096)
            var read = stream.read(buffer)

            // read returns -1 at end of stream and each pass writes only the count read; a
            // 10000-byte body might arrive as 4096, 4096 and 1808.
            while (read != -1) {
                output.write(buffer, 0, read)
                read = stream.read(buffer)
            }
            output.flush()
            output.close()
            output.toByteArray()
        } catch (ex: IOException) {
            downloadsInProgress.remove(attachment.id)
            throw ex
        }

        Logger.debug("ATTACHMENT_DOWNLOADER", "Content downloaded")

        // When encryptedData is null, each field falls back to an empty string instead of null.
        val encryptionKey = attachment.encryptedData?.encryptionKey ?: ""
        val iv = attachment.encryptedData?.iv ?: ""
        val mac = attachment.encryptedData?.mac ?: ""
        val hmacSecret = attachment.encryptedData?.hmacKey ?: ""
        val hash = attachment.encryptedData?.hash ?: ""

        return try {
            // The MAC over the ciphertext is checked before decryption, with mac and hash decoded
            // from Base64; an InvalidMessageException from either step clears the id and is
            // rethrown.
            GroupCipher.verifyMac(
                hmacSecret,
                Base64Util.toByteArray(mac),
                Base64Util.toByteArray(hash),
                encryptedData
            )

            val plainText = GroupCipher.getPlaintext(
                encryptionKey,
                iv,
                encryptedData
            )

            downloadsInProgress.remove(attachment.id)
            plainText
        } catch (ex: InvalidMessageException) {
            downloadsInProgress.remove(attachment.id)
            throw ex
        }
    }


    /**
     * Runs the same checks as the download path on bytes already in memory and never touches
     * downloadsInProgress.
     */
    @Throws(InvalidMessageException::class)
    fun getDecryptedContent(
        encryptedData: AttachmentEncryptedData?,
        src: ByteArray
    ): ByteArray {
        Logger.debug("ATTACHMENT_DOWNLOADER", "Content downloaded")

        val encryptionKey = encryptedData?.encryptionKey ?: ""
        val iv = encryptedData?.iv ?: ""
        val mac = encryptedData?.mac ?: ""
        val hmacSecret = encryptedData?.hmacKey ?: ""
        val hash = encryptedData?.hash ?: ""

        GroupCipher.verifyMac(
            hmacSecret,
            Base64Util.toByteArray(mac),
            Base64Util.toByteArray(hash),
            src
        )

        return GroupCipher.getPlaintext(
            encryptionKey,
            iv,
            src
        )
    }

    /**
     * Reads the file into an array sized by its length, then encrypts that array.
     */
    @Throws(IOException::class)
    fun getEncryptedContent(file: File, encryptionKey: String, iv: String): ByteArray {
        val inputStream = FileInputStream(file)

        val byteArray = ByteArray(file.length().toInt())

        inputStream.read(byteArray)
        inputStream.close()

        return GroupCipher.getCipherText(encryptionKey, iv, byteArray)
    }

    /**
     * Overload that encrypts bytes already in memory.
     */
    fun getEncryptedContent(bytesToEncrypt: ByteArray, encryptionKey: String, iv: String): ByteArray {
        return GroupCipher.getCipherText(encryptionKey, iv, bytesToEncrypt)
    }
}
