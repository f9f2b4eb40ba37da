package org.garnodor.cleanexpert.ui;

/**
 * One recent file: its media-store id, its name and its type, the extension with a leading dot.
 */
public class Document {
    private final Long dataId;
    private final String dataName;
    private final String type;

    public Document(Long dataId, String dataName, String type) {
        this.dataId = dataId;
        this.dataName = dataName;
        this.type = type;
    }

    public Long getDataId() {
        return dataId;
    }

    public String getDataName() {
        return dataName;
    }

    public String getType() {
        return type;
    }
}
