/*
 * Holds a named image of fixed width and height as a list of channels that all share one element
 * type T, a subclass of DoodleChannel passed in as a Class at construction. Channels are added,
 * looked up and removed by their alias. Lookup returns the first match, while removal drops every
 * match. getChannels hands out the internal Vector itself, so callers share it and can change it.
 */
package com.cyvoria.nebula1.nebulaWallpaper.temp.doodle;

import java.util.Vector;

public class Doodle<T extends DoodleChannel> {

    private Vector<T> channels;							//vector for storing instances of DoodleChannel
    private int imageWidth;
    private int imageHeight;
    private String doodleName;
    private Class<T> dataClass;

    public Doodle(int imageWidth, int imageHeight, String doodleName, Class<T> dataClass){
        channels = new Vector<T>();

        // The class names are compared, so passing DoodleChannel.class itself is rejected and only
        // a subclass gets through; the throw happens before any field is set.
        if(dataClass.getName().equals(DoodleChannel.class.getName())) {
            throw new RuntimeException("no deal");
        }

        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.doodleName = doodleName;
        this.dataClass = dataClass;
    }

    public void addChannel(T newChannel){
        channels.add(newChannel);
    }

    /**
     * Uses exact Class equality with the class given at construction, so a superclass or subclass
     * of it yields false.
     */
    public boolean areChannelsOfType(Class type){
        return dataClass.equals(type);
    }

    /**
     * Linear scan that returns the first channel whose alias equals channelName, or null if there
     * is none; a null channelName matches nothing and so returns null.
     */
    public T getChannel(String channelName){
        for(int i=0; i<channels.size(); i++) {
            if(channels.elementAt(i).getAlias().equals(channelName)) {
                return channels.elementAt(i);
            }
        }
        return null;
    }

    /**
     * returns the data channel vector that stores all channels of the doodle
     *
     * @return the Vector containing the DoodleChannel objects
     */
    public Vector<T> getChannels() {
        return channels;
    }

    public String getDoodleName() {
        return doodleName;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void removeChannel(String channelName){
        for(int i=0; i<channels.size(); i++)
            if(channels.elementAt(i).getAlias().equals(channelName)) {
                channels.remove(i);
                // Vector shifts later elements down after a removal, so i steps back to recheck
                // the same slot; without this, two adjacent channels both named "r" at 0 and 1
                // would leave the second behind.
                i--;
            }
    }

    public void setDoodleName(String doodleName) {
        this.doodleName = doodleName;
    }

}
