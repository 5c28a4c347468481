package torrofen;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigWriter
{


	/**
	 * Loads the properties file pp, sets key to st and stores the file back. Any failure only
	 * prints a message.
	 */
	public ConfigWriter(String key, String st, String pp) {
		try{
			Properties props = new Properties();
			InputStream pin;
			pin = new FileInputStream(pp);
			props.load(pin);
			pin.close();

			props.setProperty(key, st);

			// The file is only written after a successful load, so a missing file is never created
			// here.
			FileOutputStream pout = new FileOutputStream( pp );
			props.store( pout, "Path");
			pout.close();

		}catch(Exception e)
		{
			System.out.println("err Confwriter");
		}

	}

}
