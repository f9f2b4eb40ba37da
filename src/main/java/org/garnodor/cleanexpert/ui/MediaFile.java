/*
 * Plain holder for one media file's path and its selection flag.
 */
package org.garnodor.cleanexpert.ui;

public class MediaFile {
    public String path;
    public boolean isSelected;
}
