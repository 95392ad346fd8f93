package app.imagecache

typealias NavigationDecision = DownloadResult
