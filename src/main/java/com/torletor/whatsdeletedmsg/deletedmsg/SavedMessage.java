/*
 * Immutable record of one captured notification, written to and read back from the Gson JSON list
 * by field name.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

class SavedMessage {
    public final String packageName;
    public final String sender;
    public final String text;
    public final String time;

    public SavedMessage(String packageName, String sender, String text, String time) {
        this.packageName = packageName;
        this.sender = sender;
        this.text = text;
        this.time = time;
    }
}
