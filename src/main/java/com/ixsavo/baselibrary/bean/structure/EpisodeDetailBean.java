package com.ixsavo.baselibrary.bean.structure;

/**
 * Episode part of a VOD entry; only the episode id is read.
 */
public class EpisodeDetailBean {
    private String episodeId;

    public String getEpisodeId() {
        return episodeId;
    }
}
