/*
 * Implements Smack's debugger hooks by passing the connection's streams through unchanged and
 * logging each stanza read or written at debug level under the smack tag.
 */
package com.fenrorex.asmack;

import android.util.Log;

import java.io.Reader;
import java.io.Writer;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.debugger.SmackDebugger;
import org.jivesoftware.smack.packet.Packet;

/**
 * The host's Smack debugger (the service enables debugging; Smack's own debuggers open windows):
 * stanzas go to android.util.Log, shown with -Drobolectric.logging=stdout. Chosen by the
 * smack.debuggerClass system property that the build sets for tests.
 */
public class LogDebugger implements SmackDebugger {
    /**
     * Kept only to be handed back on request; the connection supplies new ones when it replaces
     * its streams.
     */
    private Reader reader;
    private Writer writer;

    public LogDebugger(XMPPConnection connection, Writer writer, Reader reader) {
        this.reader = reader;
        this.writer = writer;
    }

    @Override
    public void userHasLogged(String user) {
        Log.d("smack", "logged in as " + user);
    }

    @Override
    public Reader getReader() {
        return reader;
    }

    @Override
    public Writer getWriter() {
        return writer;
    }

    @Override
    public Reader newConnectionReader(Reader reader) {
        // Stores the reader and returns that same one, so nothing is wrapped.
        return this.reader = reader;
    }

    @Override
    public Writer newConnectionWriter(Writer writer) {
        return this.writer = writer;
    }

    @Override
    public PacketListener getReaderListener() {
        // Builds a new listener on each call, which logs the full stanza XML with an RCV prefix.
        return new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                Log.d("smack", "RCV " + packet.toXML());
            }
        };
    }

    @Override
    public PacketListener getWriterListener() {
        // Same as the reader listener, with a SENT prefix for outgoing stanzas.
        return new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                Log.d("smack", "SENT " + packet.toXML());
            }
        };
    }
}
