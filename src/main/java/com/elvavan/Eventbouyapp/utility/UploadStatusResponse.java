/*
 * EventImageUpload passes its final user-facing message through this interface after the upload
 * finishes.
 */
package com.elvavan.Eventbouyapp.utility;

public interface UploadStatusResponse {
  void onResponse(String result);
}
