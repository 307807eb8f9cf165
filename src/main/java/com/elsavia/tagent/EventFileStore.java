/*
 * Appends encrypted records to one file in the app's files dir, reads them back line by line for
 * an upload, and deletes the file once they are sent. The constructor does not set config, so it
 * must be assigned before any call, because both the file name and the cipher key come from it.
 * RecordCipher is an inner class and reads that same config. Its Base64 output has no line breaks,
 * which keeps the one-record-a-line layout that readAll relies on.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.util.Base64;

import com.elsavia.tool.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The records file in the app's files dir: one encrypted record a line.
 */
class EventFileStore {
    interface Callback {
    }

    TagentConfig.StoreConfig config;
    Callback callback;
    final RecordCipher cipher = new RecordCipher();
    private final Context context;

    EventFileStore(Context context, NetworkAction networkAction) {
        this.context = context;
    }

    /**
     * Builds the path anew on each call, so a changed config.fileName takes effect at once.
     */
    private File file() {
        return new File(context.getFilesDir(), config.fileName);
    }

    // appends one record as one line; true when it was written
    boolean write(byte[] record) {
        // Append mode creates a missing file and never truncates an existing one, so records pile
        // up until clear.
        try (FileOutputStream out = new FileOutputStream(file(), true)) {
            out.write(record);
            out.write('\n');
            return true;
        } catch (IOException e) {
            LogUtil.log("TagentModel", "write file failed: " + e);
            return false;
        }
    }

    // the stored records in order, empty when none
    List<String> readAll() {
        List<String> records = new ArrayList<>();
        File file = file();
        if (!file.exists()) {
            return records;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Skips blank lines, so they never become empty records.
                if (!line.isEmpty()) {
                    records.add(line);
                }
            }
        } catch (IOException e) {
            // On a read error the records read so far are returned, not an empty list.
            LogUtil.log("TagentModel", "read file failed: " + e);
        }
        return records;
    }

    void clear() {
        // Once the file is gone, readAll returns an empty list.
        file().delete();
    }

    /**
     * AES-GCM with the store config's key; the record is Base64 (one line) of the 12-byte IV
     * followed by the cipher text.
     */
    class RecordCipher {
        String encrypt(String content) {
            try {
                byte[] iv = new byte[12];
                // Draws a fresh random IV for each record, since GCM must not reuse an IV under
                // the same key.
                new SecureRandom().nextBytes(iv);
                Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
                // The key's UTF-8 bytes must be 16, 24 or 32 long; otherwise init throws and the
                // method returns an empty string.
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(config.key.getBytes(StandardCharsets.UTF_8), "AES"),
                        new GCMParameterSpec(128, iv));
                byte[] sealed = aes.doFinal(content.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[iv.length + sealed.length];
                System.arraycopy(iv, 0, out, 0, iv.length);
                System.arraycopy(sealed, 0, out, iv.length, sealed.length);
                // For example, 30 bytes of text seal to 30 bytes plus a 16-byte tag, so with the
                // IV that is 12 + 46 = 58 bytes, which Base64 writes as 80 characters on one line.
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (Exception e) {
                LogUtil.log("TagentModel", "encrypt failed: " + e);
                return "";
            }
        }
    }
}
