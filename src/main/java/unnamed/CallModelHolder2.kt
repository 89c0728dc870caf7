/*
 * Mutable holder whose callModel can be swapped after construction by any code that shares the
 * holder.
 */
package unnamed

class CallModelHolder2(var callModel: CallModel)
