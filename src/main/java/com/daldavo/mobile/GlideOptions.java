package com.daldavo.mobile;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, which GlideRequests keeps its defaults in (what Glide's
 * annotation processor generates beside it; the app declares no options of its own).
 */
public final class GlideOptions extends RequestOptions {
}
