// Replacement for the outside file helper ReadAndWriteFile (no registry serves it), written from
// the app's backup and restore: whole text files in UTF-8.
package Hosein;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ReadAndWriteFile {

	// Creates or overwrites the file with the text
	public void WriteToFile(String path, String text) throws IOException {
		Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
	}

	// The whole text of the file; throws when it is missing
	public String ReadOfFile(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}
}
