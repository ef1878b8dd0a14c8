/*
 * Decrypts a bundled asset with DesStreamCipher into a file in the app's data directory, reads
 * that file back as text and then deletes it. loadRecords splits the text into records and passes
 * each one to parseRecord, which writes its fields into ToledoTour's static arrays at index record
 * number minus one; loadRecords then stores the record count in ToledoTour.entryCount.
 * readRuntimeFile runs the same decrypt, read and delete steps on a second asset and returns its
 * lines joined. ToledoTour.language must be set, and ToledoTour's arrays must have room for every
 * record, before loadRecords runs.
 */
package com.fenrenix.toledotour;

import android.content.Context;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import javax.crypto.spec.SecretKeySpec;

public final class RecordLoader
{
  private static String descriptionKey = "descripcion_" + ToledoTour.language;
  private static String secondaryDescriptionKey = "descripcion_" + ToledoTour.language;
  private static String titleKey = "title_" + ToledoTour.language;
  private final Context context;

  public RecordLoader(Context context)
  {
    this.context = context;
  }

  /**
   * recordNumber is 1-based: record 1 fills index 0 of every ToledoTour array.
   */
  private static void parseRecord(int recordNumber, String record)
  {
    // Fields are quoted and comma separated, so splitting on quote-comma-quote leaves a stray
    // quote only at the start of the first piece and the end of the last; the loop below trims
    // those two quotes so that x, y and 0 remain.
    String[] fields = record.split("\",\"");
    int i = fields.length;
    for (int j = 0; j < i; ++j)
    {
      if (j == 0)
        fields[j] = fields[j].substring(1);
      if (j != i - 1)
        continue;
      int k = fields[j].length();
      // Drops the last character, the closing quote; a record with a single field is trimmed at
      // both ends.
      fields[j] = fields[j].substring(0, k - 1);
    }
    int titleField = 0;
    int descriptionField = 0;
    // Spanish takes the title and description from fields 4 and 5, and English from 1 and 0; any
    // other language leaves both at field 0.
    if (ToledoTour.language.compareTo("es") == 0)
    {
      titleField = 4;
      descriptionField = 5;
    }
    if (ToledoTour.language.compareTo("en") == 0)
    {
      titleField = 1;
      descriptionField = 0;
    }
    ToledoTour.titles[recordNumber - 1] = fields[titleField];
    ToledoTour.descriptions[recordNumber - 1] = fields[descriptionField];
    try
    {
      // A record needs at least 14 fields, because index 13 is read below; a number that fails to
      // parse is only logged, and that array slot keeps its earlier value.
      ToledoTour.imageNumbers[recordNumber - 1] = Integer.parseInt(fields[3]);
    }
    catch (NumberFormatException e)
    {
      Log.i("ERROR:", e.toString());
    }
    ToledoTour.categories[recordNumber - 1] = fields[6];
    try
    {
      ToledoTour.photoCounts[recordNumber - 1] = Integer.parseInt(fields[8]);
    }
    catch (NumberFormatException e)
    {
      Log.i("ERROR:", e.toString());
    }
    try
    {
      // Coordinates are integer microdegrees, as GeoPoint expects; if the latitude fails to parse,
      // the longitude and the point are not updated either.
      ToledoTour.placeLatitudesE6[recordNumber - 1] = Integer.parseInt(fields[12]);
      ToledoTour.placeLongitudesE6[recordNumber - 1] = Integer.parseInt(fields[13]);
      ToledoTour.placePoints[recordNumber - 1] = new GeoPoint(ToledoTour.placeLatitudesE6[recordNumber - 1], ToledoTour.placeLongitudesE6[recordNumber - 1]);
    }
    catch (NumberFormatException e)
    {
      Log.i("ERROR:", e.toString());
    }
  }

  public final void loadRecords() throws IOException {
	byte[] arrayOfByte = new byte[8];
	arrayOfByte[0] = 0;
	arrayOfByte[1] = 0;
	arrayOfByte[3] = 0;
	arrayOfByte[4] = 0;
	arrayOfByte[5] = 0;
	arrayOfByte[6] = 0;
	arrayOfByte[7] = 0;
	try {
		byte[] arrayOfByte2 = { 0, 0, 0, 0, 0, 0, 0, 0 };
		SecretKeySpec localSecretKeySpec = new SecretKeySpec(arrayOfByte2, 0,
				arrayOfByte2.length, "DES");
		DesStreamCipher localDesStreamCipher = new DesStreamCipher(
				localSecretKeySpec);
		String str2 =  "toledo";
		String str3 = this.context.getApplicationInfo().dataDir + "/"
				+ str2;
		localDesStreamCipher.decryptStream(this.context.getAssets().open("toledo"),
				new FileOutputStream(str3));
	} catch (Exception localException2) {
		Log.i("ERROR:", localException2.toString());
	}
	int i = 0;
	try {
		String str4 =  "toledo";
		String str5 = this.context.getApplicationInfo().dataDir + "/"
				+ str4;
		BufferedReader localBufferedReader = new BufferedReader(
				new FileReader(str5));
		String str6 = "UTF-8";
		String str7 = "UTF-8";
		String str8 = "UTF-8";
		// text of the record being collected
		String record = "";
		// previously read line
		String previousLine = "";
		// Example: for lines A, B and C where only B ends with a quoted 0, A starts the record, B
		// is appended to give "A B", C triggers parseRecord(1, "A B") and becomes the new record,
		// and end of input calls parseRecord(2, "C"), leaving i at 2.
		while (true) {
			String line = localBufferedReader.readLine();
			if (line == null) {
				// End of input always flushes the collected record, so the last record needs no
				// closing line.
				i += 1;
				parseRecord(i, record);
				Log.i("REGISTRO:" + i, record + " ");
				localBufferedReader.close();
				break;
			}
			// a line ending in "0" closes the current record
			if (!previousLine.endsWith("\"0\"")) {
				record = record.isEmpty() ? line : record + " " + line;
			} else {
				i += 1;
				parseRecord(i, record);
				Log.i("REGISTRO:" + i, line + " ");
				record = line;
			}
			previousLine = line;
		}
	} catch (IOException localIOException2) {
		Log.i("Error al leer fichero:", localIOException2.toString());
	}
	// If the decrypted file cannot be opened, the IOException is logged and entryCount is set to
	// 0.
	ToledoTour.entryCount = i;
	StringBuilder localStringBuilder12 = new StringBuilder(
			String.valueOf(this.context.getApplicationInfo().dataDir + "/"));
	String str12 = "toledo";
	StringBuilder localStringBuilder13 = localStringBuilder12
			.append(str12);
	String str13 = localStringBuilder13.toString();
	File localFile = new File(str13);
	// The decrypted plain text is removed after the read attempt, whether or not reading
	// succeeded; the result of delete is not checked.
	localFile.delete();
  }

  public final String readRuntimeFile() throws IOException
  {
	String str1 = "";
	byte[] arrayOfByte = new byte[8];
	arrayOfByte[0] = 0;
	arrayOfByte[1] = 0;
	arrayOfByte[3] = 0;
	arrayOfByte[4] = 0;
	arrayOfByte[5] = 0;
	arrayOfByte[6] = 0;
	arrayOfByte[7] = 0;
	try {
		byte[] arrayOfByte2 = { 0, 0, 0, 0, 0, 0, 0, 0 };
		SecretKeySpec localSecretKeySpec = new SecretKeySpec(arrayOfByte2, 0,
				arrayOfByte2.length, "DES");
		DesStreamCipher localDesStreamCipher = new DesStreamCipher(
				localSecretKeySpec);
		String str2 =  "toledo_rt";
		String str3 = this.context.getApplicationInfo().dataDir + "/"
				+ str2;
		localDesStreamCipher.decryptStream(this.context.getAssets().open("toledo_rt"),
				new FileOutputStream(str3));
	} catch (Exception localException2) {
		Log.i("ERROR:", localException2.toString());
	}
	
	// Decryption failures above are only logged, so this read may find no file; it then logs the
	// IOException and the method returns an empty string.
	try {
		String str4 = "toledo_rt";
		String str5 = this.context.getApplicationInfo().dataDir + "/"
				+ str4;
		BufferedReader localBufferedReader = new BufferedReader(
				new FileReader(str5));
		while (true) {
			String str10 = localBufferedReader.readLine();
			if (str10 == null) {
				localBufferedReader.close();
				break;
			}
			// Each line is prefixed with a space, so a non-empty result starts with a space and
			// line breaks become spaces.
			str1 = str1 + " " + str10;
		}

	} catch (IOException localIOException2) {
		Log.i("Error:", localIOException2.toString());
	}
	StringBuilder localStringBuilder11 = new StringBuilder(String
			.valueOf(this.context.getApplicationInfo().dataDir + "/"));
	String str11 =  "toledo_rt";
	StringBuilder localStringBuilder12 = localStringBuilder11
			.append(str11);
	String str12 = localStringBuilder12.toString();
	File localFile = new File(str12);
	localFile.delete();

	return  str1;
  }
}
