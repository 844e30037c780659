package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * Part of a reply that the app keeps but does not read.
 */
class CommitMarkBean : BaseBean()
