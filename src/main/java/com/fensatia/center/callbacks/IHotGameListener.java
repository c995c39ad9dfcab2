/*
 * Two no-argument callbacks, one for a detail action and one for a download action.
 */
package com.fensatia.center.callbacks;

public interface IHotGameListener {

    void onDetail();

    void onDownload();

}
