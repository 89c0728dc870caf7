package unnamed

/**
 * Mutable holder of a user id and an integer status, both zero until set, with Java-style getters
 * and setters.
 */
class UserStatusEvent {
    private var userId:Int = 0
    private var status:Int = 0

    fun setUserId (userId:Int){
        this.userId = userId
    }

    fun  setStatus(status:Int){
        this.status  = status

    }

    fun getUserId():Int{
        return this.userId
    }

    fun getStatus():Int{
        return this.status
    }
}
