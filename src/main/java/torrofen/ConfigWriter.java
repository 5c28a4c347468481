package torrofen;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigWriter
{


	/**
	 * Loads the properties file at path file, sets key to value and stores it back. Any failure only
	 * prints a message.
	 */
	public ConfigWriter(String key, String value, String file) {
		try{
			Properties props = new Properties();
			InputStream in;
			in = new FileInputStream(file);
			props.load(in);
			in.close();

			props.setProperty(key, value);

			// The file is only written after a successful load, so a missing file is never created
			// here.
			FileOutputStream out = new FileOutputStream( file );
			props.store( out, "Path");
			out.close();

		}catch(Exception e)
		{
			System.out.println("err Confwriter");
		}

	}

}
