// Stand-in for the Aliyun player SDK's URL source: a media URI with a cover and a title.
package com.aliyun.player.source;

public class UrlSource {
    private String mUri;
    private String mCoverPath;
    private String mTitle;

    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public void setCoverPath(String coverPath) {
        mCoverPath = coverPath;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
