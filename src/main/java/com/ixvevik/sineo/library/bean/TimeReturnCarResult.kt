package com.ixvevik.sineo.library.bean

/**
 * Declares no fields of its own. Everything it carries comes from BaseResult.
 */
class TimeReturnCarResult : BaseResult()
