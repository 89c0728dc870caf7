package unnamed

/** The profile-picture loader (load/loadAvatar(name, url, imageView)) is AvatarLoader. */
typealias AvatarImageLoader = AvatarLoader
