/*
 * Mutable pairing of a hello IP string with its HelloModel2.
 */
package unnamed

class HelloPacket(var helloIP: String, var helloModel: HelloModel2)
