package com.fenneza.motivationquoteswallpaper;

/**
 * StartingActivity constructs this for its side effects only; no job needs one, so it has none.
 */
class Bootstrap {
}
