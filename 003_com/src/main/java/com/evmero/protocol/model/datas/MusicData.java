/*
 * Holds track details, meaning album, track and singer names, plus two int states. It has setters
 * and a toString that quotes each string.
 */
package com.evmero.protocol.model.datas;

public class MusicData {
    /**
     * The String fields start null, and toString then prints 'null' inside the quotes.
     */
    private String musicAlbum;
    private String musicName;
    private String singerName;
    /**
     * getPalyStatus and setPalyStatus follow this field name exactly, so a rename must change all
     * three together.
     */
    private int palyStatus;
    /**
     * An int with no range check. Its scale is whatever the caller stores.
     */
    private int musicVoiceLevel;

    public String getMusicAlbum() {
        return musicAlbum;
    }

    public void setMusicAlbum(String musicAlbum) {
        this.musicAlbum = musicAlbum;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public int getPalyStatus() {
        return palyStatus;
    }

    public void setPalyStatus(int palyStatus) {
        this.palyStatus = palyStatus;
    }

    public int getMusicVoiceLevel() {
        return musicVoiceLevel;
    }

    public void setMusicVoiceLevel(int musicVoiceLevel) {
        this.musicVoiceLevel = musicVoiceLevel;
    }

    @Override
    public String toString() {
        return "MusicData{" +
                "musicAlbum='" + musicAlbum + '\'' +
                ", musicName='" + musicName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", palyStatus=" + palyStatus +
                ", musicVoiceLevel=" + musicVoiceLevel +
                '}';
    }
}
