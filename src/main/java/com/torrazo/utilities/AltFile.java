package com.torrazo.utilities;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Not to be confused with java.io.File, this class provides all kinds
 * of useful methods for working with files and directories.
 * 
 * Note that file and directory paths are stored as Strings, however there
 * are methods here to convert back and forth between String paths and Java File
 * objects. Also methods are provided to convert canonical paths
 * to and from paths in the local operating system format.
 * 
 * @see java.io.File
 *
 */
public class AltFile {



	/**
	 * Only static members, so no instances are made.
	 */
	private AltFile() {}



	/**
	 * Turn a path of the style: "D:/cygwin/paths"
	 * into a cygwin path of the style: "/cygdrive/d/cygwin/paths"
	 * Note that what goes in is expected to be canonical.
	 * A trailing slash will be removed.
	 */
	public static String cygwinPath(String path) {
		path = goodSlash(path);
		if (path.matches("^[a-zA-Z]:/.*$")) {
			char driveLetter = path.charAt(0);
			if (driveLetter >= 'A' && driveLetter <= 'Z') {
				// make it lowercase.
				driveLetter += 32;
			}
			// The substring keeps the slash after the colon. "D:/a/b" gives "/a/b", so the result
			// is "/cygdrive/d/a/b".
			String restOfPath = path.substring(2);
			path = "/cygdrive/" + driveLetter + restOfPath;
		} 
		// Only one trailing slash is removed. The path must not be null, because
		// stripTrailingSlash calls endsWith on it.
		path = stripTrailingSlash(path);
		return path;
	}



	/**
	 * The opposite of cygwinPath.
	 * Turn a path of the style: "/cygdrive/d/cygwin/paths"
	 * into a path of the style: "d:/cygwin/paths"
	 * A trailing slash will not be removed.
	 */
	public static String uncygwinPath(String path) {
		path = goodSlash(path);
		String restOfPath = AltString.matchFirst(path, "^/cygdrive/[a-zA-Z](/.*)$");
		if (restOfPath != null) {
			// "/cygdrive/" is 10 characters long, so index 10 is the drive letter. "/cygdrive/d/x"
			// becomes "d:/x", and the letter keeps its case.
			char driveLetter = path.charAt(10);
			path = "" + driveLetter + ':' + restOfPath;
		}
		return path;
	}
	
	
	
	// remove pairs of dirs that are immediately followed by /.. 
	// be careful! order independent!
	// the pattern says: look for a part that is at the head of the string is followed by a dir that is not directly followed by another slash
	static Pattern crushDotDotPartsPattern = Pattern.compile("^(.*?\\/)[^/]*?\\/\\.\\.\\/(.*)$", Pattern.DOTALL);
	static Pattern crushDotDotPathPattern = Pattern.compile("^.*\\/\\.\\/.*$");
	public static String crushDotDot(String path) {
		String result = path;
		Matcher m = crushDotDotPathPattern.matcher(result);
		// String.replaceAll does not find overlapping matches, so "a/././b" still holds "/./"
		// after one pass. The loop repeats until none is left.
		while (m.matches()) {
			result = result.replaceAll("\\/\\.\\/", "/");
			m = crushDotDotPathPattern.matcher(result);
		}
		// The lazy first group removes the leftmost "dir/../" pair on each pass. "/a/b/../../c"
		// becomes "/a/../c" and then "/c". A ".." must be followed by a slash to be crushed, so
		// "a/b/.." is kept as it is.
		while (true) {
			String[] parts = AltString.match(result, crushDotDotPartsPattern);
			if (parts != null && parts.length == 3) {
				result = parts[1] + parts[2];
			} else break;
		}
		return result;
	}



	/**
	 * Returns the absolute path to the current working directory
	 * in canonical form.
	 * An attempt to simulate a unix 'pwd' command.
	 */
	public static String getCwd() {
		File f = new File("./");
		String result = null;
		try {
			result = f.getCanonicalPath();
			result += '/';
		} catch (IOException e) {
		}
		// On IOException, result is still null and goodSlash passes null through. Otherwise the
		// path always ends with '/'.
		result = goodSlash(result);
		return result;
	}



	/**
	 * Get the directory from a filePath
	 * @param filePath
	 * @return
	 */
	public static String getDirectory(String filePath) {
		if (filePath == null)
			return null;
		filePath = getCanonicalPath(filePath);
		if (filePath == null)
			return null;
		// The path is canonical here, so it is absolute and always contains a slash. The directory
		// returned keeps its trailing '/'.
		int lastSlash = filePath.lastIndexOf('/');
		if (lastSlash < 0) {
			return null;
		}
		return filePath.substring(0, lastSlash+1);
	}



	/**
	 * Directory name of a directory
	 * Basically "a/b/../c/" -> "a/b/../"
	 * See also: getDirectory, getName
	 * @param directoryPath
	 * @return
	 */
	public static String getParent(String directoryPath) {
		if (directoryPath == null)
			return null;
		directoryPath = stripTrailingSlash(directoryPath);
		int lastSlash = directoryPath.lastIndexOf('/');
		// With no slash left, lastSlash is -1 and the result is "". The result is not
		// canonicalized.
		return directoryPath.substring(0, lastSlash+1);
	}


	/** 
	 * Return the base name of a filePath.
	 * Probably the "root" of the filename, before the first dot.
	 */
	public static String getBaseName(String filePath) {
		if (filePath == null)
			return null;
		String baseName = getName(filePath);
		int lastDot = baseName.indexOf('.');
		// The first dot is used, so "a.tar.gz" gives "a". A leading dot, as in ".profile", is not
		// taken as a split point.
		if (lastDot > 0) {
			baseName = baseName.substring(0, lastDot);
		}
		return baseName;
	}


	/**
	 * Get the name from a filePath
	 */
	public static String getName(String filePath) {
		if (filePath == null) {
			return null;
		}
		filePath = stripTrailingSlash(filePath);
		int lastSlash = filePath.lastIndexOf('/');
		return filePath.substring(lastSlash+1);
	}



	/**
	 * assuming a path, convert all backslashes "\" to forward slash "/"
	 */
	public static String goodSlash(String s) {
		if (s != null) {
			int length = s.length();
			char[] builder = new char[length];
			int builderW = 0;
			char lastChar = 0;
			for (int i=0; i<length; ++i) {
				char c = s.charAt(i);
				if (c == '\\')
					c = '/';
				// A slash is kept when it is one of the first two characters or when the previous
				// kept character was not a slash. Runs of slashes collapse everywhere else, but a
				// leading "//" survives. For example "\\\\host\\a\\\\b" becomes "//host/a/b".
				boolean append =  (c != '/') || (i < 2) || ((i > 1) && (c == '/') && (lastChar != '/'));
				if (append) {
					// opt TODO: optimize by not constructing a new String unless we need to,
					// and only at the last moment possible
					// i was trying.
					builder[builderW++] = c;
					lastChar = c;
				}
			}
			// after we're done above, we might need to swap the case of the
			// Windows drive letter before the first colon
			// so that we work nicely with cygwin style paths: "/cygdrive/d/blah/blah"
			
			if (builderW >= 3) {
				// Only the form letter, colon, slash at the very start counts as a drive. "c:/x"
				// becomes "C:/x", while "c:x" is left alone.
				if ((builder[1] == ':') && (builder[2] == '/')) {
					// make this drive letter uppercase.
					char c = builder[0];
					if (c >= 'a' && c <= 'z') {
						c -= 32;
					}
					builder[0] = c;
				}
			} // TODO: fix this later for the oddity where a path could look like: "c:\cygdrive\d\blah\blah" 
			// builderW can be less than the array length once slashes have been dropped, so only
			// the filled part is used.
			s = new String(builder, 0, builderW);
			return s;
		} 
		return s;
	}
	
	
	
	protected static String olderGoodSlash(String s) {
		if (s != null) {
			StringBuilder builder = new StringBuilder(s.length());
			char lastChar = 0;
			for (int i=0; i<s.length(); ++i) {
				char c = s.charAt(i);
				if (c == '\\')
					c = '/';
				boolean append =  (c != '/') || (i < 2) || ((i > 1) && (c == '/') && (lastChar != '/'));
				if (append) {
					builder.append(c);
					lastChar = c;
				}
			}
			// after we're done above, we might need to swap the case of the
			// Windows drive letter before the first colon
			// so that we work nicely with cygwin style paths: "/cygdrive/d/blah/blah"
			s = builder.toString();
			
			if (s.length() >= 3) {
				if ((s.charAt(1) == ':') && (s.charAt(2) == '/')) {
					// make this drive letter uppercase.
					char c = s.charAt(0);
					if (c >= 'a' && c <= 'z') {
						c -= 32;
					}
					s = c + s.substring(1);
				}
			} // TODO: fix this later for the oddity where a path could look like: "c:\cygdrive\d\blah\blah" 
		}
		return s;
	}
	
	
	
	/**
	 * Appends a '/' to a directory path that needs it.
	 */
	public static String ensureDirectorySlash(String s) {
		s = goodSlash(s);
		// Only an existing directory gets the slash. Missing paths and files come back
		// slash-normalized but otherwise as given, and null stays null.
		if (isExistingDirectory(s)) {
			if (!s.endsWith("/")) {
				s += '/';
			}
		}
		return s;
	}



	/**
	 * Strip the trailing slash from a directory path.
	 * @param directoryPath
	 * @return
	 */
	private static String stripTrailingSlash(String directoryPath) {
		directoryPath = goodSlash(directoryPath);
		if (directoryPath.endsWith("/")) {
			int length = directoryPath.length();
			directoryPath = directoryPath.substring(0, length-1);
		}
		return directoryPath;
	}
	
	
	
	/**
	 * Return the directoryPath with a trailing '/' character.
	 * Simply doesn't change directoryPath if it already has it or is null.
	 * @param directoryPath (or would-be directoryPath)
	 * @return the modified directoryPath
	 */
	public static String ensureTrailingSlash(String wouldbeDirectoryPath) {
		if (wouldbeDirectoryPath != null && !wouldbeDirectoryPath.endsWith("/")) {
			wouldbeDirectoryPath += "/";
		}
		return wouldbeDirectoryPath;
	}
	

	/**
	 * Remove all trailing slashes from a directoryPath.
	 * @param directoryPath
	 * @return
	 */
	public static String quellTrailingSlash(String directoryPath) {
		// All trailing slashes are removed, so "/" becomes "". directoryPath must not be null.
		while (directoryPath.endsWith("/")) { // removes all trailing
			int length = directoryPath.length();
			directoryPath = directoryPath.substring(0, length-1);
		}
		return directoryPath;
	}



	/**
	 * Turn a path that uses the canonical representation (forward slash) 
	 * into one that uses the local representation (whatever the operating system
	 * uses to denote directories)
	 * @param s
	 * @return
	 */
	public static String localSlash(String s) {
		if (s == null) return null;
		s = goodSlash(s);
		s = s.replace('/', File.separatorChar);
		return s;
	}



	/**
	 * The canonical representation of a path is the same
	 * regardless of the operating system.
	 * The fle path separator will always be a forward slash
	 * The drive letter of absolute paths will always be uppercase
	 * A trailing slash is kept if the given path had one.
	 *
	 */
	public static String getCanonicalPath(String s) {
		if (s == null) {
			return null;
		}
		try {
			// A bare "." becomes "./" so that the result keeps a trailing slash, like the current
			// directory it names.
			if (".".equals(s)) {
				s = "./";
			}
			s = goodSlash(s);
			// we want the canonical path to be the same as s in that it should end with a slash
			boolean didEndWithSlash = s.endsWith("/");
			// Everything here is string work except getCwd. Links are not resolved and the path
			// need not exist.
			if (!isAbsolute(s)) {
				s = getCwd() + s;
			}
			String slashDotSlash = "/./";
			String slashDot = "/.";
			// Each pass drops a trailing "/." (2 characters), so "/a/." becomes "/a". A slash is
			// put back below only if the input ended with one.
			while (s.endsWith(slashDot)) {
				s = s.substring(0, s.length() - 2);
			}
			// String.replace is non-overlapping, so "/././" needs two passes.
			while (s.contains(slashDotSlash)) {
				s = s.replace(slashDotSlash, "/");
			}
			if (!s.endsWith("/") && didEndWithSlash) {
				s += '/';
			}
			s = crushDotDot(s);
			return s; 
		} catch (Exception e) {
		}
		return null;
	}



	/**
	 * Returns true if the specified non-null string starts with a '/'
	 * or a backslash or contains a combination of a letter followed
	 * by a colon.
	 * @param s
	 * @return
	 */
	public static boolean isAbsolute(String s) {
		if (s == null) {
			return false;
		}
		int len = s.length();
		if (len == 0) {
			return false;
		}
		char c0 = s.charAt(0);
		if ((c0 == '/') || (c0 == '\\')) {
			return true;
		}
		// A drive path needs at least "C:/", so "C:" alone is relative. Only ASCII letters count
		// as drives.
		if (len == 1 || len == 2) {
			return false;
		}
		char c1 = s.charAt(1);
		if (c1 != ':') {
			return false;
		}
		char c2 = s.charAt(2);
		if (c2 == '/' || c2 == '\\') {
			if ((c0 >= 'a' && c0 <= 'z') || (c0 >= 'A' && c0 <= 'Z')) {
				return true;
			}
		}
		return false;
	}
	

	/**
	 * Append the filePath to the ownerPath and canonicalize it.
	 * This method might do junk on a file path 
	 * @param ownerPath should be a directory ("../"?)
	 * @param filePath can be a directory or file, absolute or relative.
	 * @return
	 */
	public static String append(String ownerPath, String filePath) {
		String result = filePath;
		if (!isAbsolute(result)) {
			// ownerPath goes through getDirectory, so a directory given without a trailing slash
			// is treated as a file. Its own parent is used instead: "a/dir" with "x" gives cwd +
			// "a/x".
			String ownerDir = getDirectory(ownerPath);
			result = ownerDir + result;
		}
		result = getCanonicalPath(result);
		return result;
	}
	
	
	
	/**
	 * OK.
	 * I figure that if ensureRelative would return "../other_directory/another_file" or somesuch
	 * Then we should just punt and return the full absolute path to that file instead.
	 * So I'm writing this as a wrapper for ensureRelative
	 * In the case of simple stuff like /ah/abc/def and /ah/ghi/jkl -> ../ghi/jkl
	 * Your result should still be the same, but in this case (up and over the map...)
	 * I will return the absolute path of the relative reference you asked for.
	 * 
	 * TODO: rename to something less confusing
	 * @param ownerPath
	 * @param filePath
	 * @return
	 */
	public static String getRelativePath(String ownerPath, String filePath) {
		String relativePath = AltFile.ensureRelativePath(ownerPath, filePath);
		// Any upward step makes this return the absolute path of filePath. "/ah/abc/def" against
		// "/ah/ghi/jkl" would be "../ghi/jkl", so "/ah/ghi/jkl" is returned.
		if (relativePath != null && relativePath.contains("../")) {
			return getAbsolutePath(filePath);
		} else {
			return relativePath;
		}
	}



	private static String getCommonPath(String path0, String path1) {
		String firstDirectoryRegex = "^([^/]*/).*";
		Pattern p = Pattern.compile(firstDirectoryRegex);
		String commonPath = "";
		while (true) {
			Matcher m0 = p.matcher(path0);
			Matcher m1 = p.matcher(path1);
			// Whole segments including their slash are compared, case-sensitively. A last segment
			// without a trailing slash never counts as common.
			if (m0.matches() && m1.matches() && m0.group(1).equals(m1.group(1))) { 
				String firstDirectory = m0.group(1);
				commonPath += firstDirectory;
				path0 = path0.substring(firstDirectory.length());
				path1 = path1.substring(firstDirectory.length());
			} else {
				break;
			}
		}
		return commonPath;
	}



	/**
	 * 
	 * 
	 * Suppose you are given two paths as parameters: ownerPath and filePath.
	 * We assume you have already determined that filePath is within the same
	 * directory tree as ownerPath. ownerPath should be either a directory (ending in /)
	 * or a file. If it is the latter, we will assume you mean it to be in the directory
	 * of the file.
	 * 
	 * We'd like to return the relative path to you that would get you
	 * FROM THE OWNER DIRECTORY to THE FILE.
	 * 
	 * Therefore if they are equal then the one could be ignored. Suppose
	 * it's an empty string.
	 * 
	 *                            +-+/my files/blah/
	 *                          +-+/Users/
	 *                        +-+c:/
	 * 
	 * Potential issues with one apparent exception:
	 *                          +-+/users/
	 *                        +-+c:/
	 *                        
	 * Will always be handled as a special case, every file is in that path.
	 * 
	 * @param ownerPath
	 * @param filePath
	 * @return the path to get from ownerPath to filePath.
	 */
	public static String ensureRelativePath(String ownerPath, String filePath) {
		if (ownerPath != null && filePath != null) {
			ownerPath = AltFile.getAbsolutePath(ownerPath);
			filePath = AltFile.getAbsolutePath(filePath);
			ownerPath = AltFile.getDirectory(ownerPath);
			String commonPath = getCommonPath(ownerPath, filePath);
			// Both paths are now absolute and ownerPath is a directory ending in '/'. For owner
			// "C:/a/x/y/f" and file "C:/a/b.txt", the common path is "C:/a/", the reference is
			// "x/y/" and the target is "b.txt".
			String referenceDirectory = ownerPath.substring(commonPath.length());
			String targetDirectoryOrFile = filePath.substring(commonPath.length());
			// For drive paths with no common segment, such as "C:/" against "D:/", the whole
			// absolute filePath is returned.
			if (!filePath.startsWith("/") && commonPath.equals("")) {
				return targetDirectoryOrFile;
			} else {
				// replaces each directory with ..
				return referenceDirectory.replaceAll("[^/]+", "..") + targetDirectoryOrFile;
			}
		} 
		return filePath;
	}
	
	
	
	public static String getAbsolutePath(String ownerPath, String filePath) {
		if (filePath == null) {
			return null;
		} if (filePath.equals("")) {
			return "";
		} if (ownerPath == null) {
			ownerPath = "./";
		}
		if (ownerPath.equals(".")) {
			ownerPath = "./";
		}
		if (filePath.equals(".")) {
			filePath = "./";
		}
		return AltFile.append(ownerPath, filePath);
	}
	
	
	
	public static String getAbsolutePath(String path) {
		return AltFile.getAbsolutePath(null, path);
	}
	
	
	
	/**
	 * Get a filepath INCLUDING a trailing slash from a java File object.
	 * @param f
	 * @return
	 */
	public static String getAbsolutePath(File f) {
		if (f == null) {
			return null;
		}
		String p = f.getAbsolutePath();
		p = AltFile.getAbsolutePath(null, p);
		// File.getAbsolutePath has no trailing slash. A slash is added only when the path is an
		// existing directory.
		p = ensureDirectorySlash(p);
		return p;
	}
	
	
	
	/** 
	 * Return true iff the specified path exists as a file.
	 */	
	public static boolean isExistingFile(String filePath) {
		if (filePath == null) {
			return false;
		}
		File f = new File (filePath);
		return f.isFile();
	}
	


	/**
	 * Return true iff the specified path exists as a directory.
	 */
	public static boolean isExistingDirectory(String directoryPath) {
		if (directoryPath == null) {
			return false;
		}
		File f = new File(directoryPath);
		return f.isDirectory();
	}
	

	
	/**
	 * Return the (File) modification time of a file.
	 * @param filePath
	 * @return
	 */
	public static Date getModifiedDate(String filePath) {
		File f = new File(filePath);
		// File.lastModified gives 0 for a missing file, which becomes the epoch date.
		return new Date(f.lastModified());
	}
	
	
	
	public static String[] readDirectory(String directoryPath) {
		directoryPath = ensureDirectorySlash(directoryPath);
		File d = new File(directoryPath);
		// A path that is not a directory gives an empty array. Entries come back absolute, and
		// subdirectories end with '/'.
		if (!d.isDirectory()) {
			return new String[0];
		}
		String [] result = d.list();
		if (result == null) {
			result = new String[0];
		}
		// prepend the side dir to them
		for (int i=0; i<result.length; ++i) {
			String aPath = result[i];
			aPath = getAbsolutePath(directoryPath, aPath);
			aPath = ensureDirectorySlash(aPath);
			result[i] = aPath;
		}
		return result;
	}
	
	
	
	public static File[] readDirectory(File d) {
		if (!d.isDirectory()) {
			return new File[0];
		}
		File[] result = d.listFiles();
		if (result == null) {
			result = new File[0];
		}
		return result;
	}
	

	
	public static boolean deleteFile(String filePath) {
		File f = new File(filePath);
		return f.delete();
	}	
	
	

	/**
	 * Remove a directory and its contents, if it even exists at all.
	 * @param directoryPath
	 * @return true iff the final delete succeeded.
	 */
	public static boolean deleteDirectory(String directoryPath) {
		if (isExistingDirectory(directoryPath)) {
			String[] files = AltFile.readDirectory(directoryPath);
			// readDirectory returns absolute paths, so the recursion works from any cwd. Children
			// go first because File.delete fails on a non-empty directory.
			for (String file:files) {
				AltFile.deleteDirectory(file);
			}
		}
		// Failures on children are not reported on their own; they only show when this final
		// delete fails. A plain file skips the loop and is deleted directly.
		return AltFile.deleteFile(directoryPath);
	}
	

	
	/**
	 * Like bash command: rm file_prefix*
	 * @return true iff success
	 */
	public static boolean deleteFilesWithPrefix(String pathPrefix) {
		File curDir = new File ( "."); 
		String [ ] fileStrings = curDir.list ( ) ;
		boolean result = true;
		for (String fileString : fileStrings) {
			// Only bare names in the current directory are compared. A prefix containing a slash
			// never matches, and an empty prefix matches every entry. The loop stops at the first
			// failure, and the result is true if nothing matched.
			if (fileString.startsWith(pathPrefix)) {
				File matchedFile = new File(fileString);
				if (matchedFile.isDirectory()) {
					result = AltFile.deleteDirectory(fileString);
				} else {
					result = AltFile.deleteFile(fileString);
				}
				if (!result) {
					break;
				}
			}
		}
		return result;
	}
	
	
	
	/**
	 * Ensure that the directory part of a filepath exists
	 * And create it if it doesn't.
	 * 
	 * @param directoryPath
	 * @return
	 */
	public static boolean ensureDirectory(String directoryPath) {
		// A path without a trailing slash is treated as a file path. "out/a/b" creates "out/a/",
		// while "out/a/b/" creates "out/a/b/".
		directoryPath = AltFile.getDirectory(directoryPath);
		boolean result = true;
		File f = new File(directoryPath);
		if (!f.isDirectory()) {
			result = f.mkdirs();
		}
		return result;
	}
	
	
	
	public static String readFile(File file) {
		if (!file.isFile()) {
			return null;
		}
		int nBytes = (int) file.length();
		byte[] fileBytes = new byte[nBytes];
		int offset = 0;
		try { 
			InputStream srcReader = new FileInputStream(file);
			// A single read is made. A shorter read shrinks the array to the bytes actually read.
			int bytesRead = srcReader.read(fileBytes, offset, nBytes);
			srcReader.close();
			if (bytesRead < nBytes) {
				if (bytesRead > 0) {
					byte [] original = fileBytes;
					fileBytes = new byte[bytesRead];
					System.arraycopy(original, 0, fileBytes, 0, bytesRead);
				}
			}
		} catch (FileNotFoundException exception) {
			return null;
		} catch (IOException exception) {
			return null;
		}
		// Bytes are decoded with the platform default charset.
		return new String (fileBytes);
	}



	/**
	 * Read a file located at some path
	 * @param srcFilePath
	 * @return	a String with the contents
	 */
	public static String readFile(String srcFilePath) {
		// The long length is cast to int, so lengths above Integer.MAX_VALUE do not keep their
		// value.
		int nBytes = (int) getFileLength(srcFilePath);
		return readFile(srcFilePath, nBytes);
	}



	public static String readFile(String srcFilePath, int nBytes) {
		String result = null;
		byte[] fileBytes = readFileBytes(srcFilePath, nBytes);
		if (fileBytes != null) {
			result = new String(fileBytes);
		}
		return result;
	}



	/**
	 * Reads the contents of a resource into a String.
	 * You can identify resources based on the class 
	 * @param srcResourcePath
	 * @return
	 */
	public static String readResource(Class<?> aClass, String srcResourcePath) {
		if (aClass == null || AltString.isBlank(srcResourcePath)) {
			return null;
		}
		ByteArrayOutputStream resultB = new ByteArrayOutputStream();
		URL resourceURL = null;
		try {
			resourceURL = aClass.getResource(srcResourcePath);
		} catch (Exception e) {
		}
		if (resourceURL == null) {
			return null;
		}
		try (InputStream is = resourceURL.openStream()) {
			final int BLOCKSIZE = 13007;
			byte [] bytes = new byte[BLOCKSIZE];
			int bytesRead = 0;
			while (bytesRead >= 0) {
				bytesRead = is.read(bytes);
				if (bytesRead > 0) {
					resultB.write(bytes, 0, bytesRead);
				}
			}
		} catch (IOException e) {
			return null;
		}
		// Decoded whole, as UTF-8, so a multi-byte char split across blocks stays intact.
		return new String(resultB.toByteArray(), StandardCharsets.UTF_8);
	}	
	
	
	
	public static byte[] readResourceBytes(Class<?> aClass, String srcResourcePath) {
		if (aClass == null || AltString.isBlank(srcResourcePath)) {
			return null;
		}
		ByteArrayOutputStream resultB = new ByteArrayOutputStream();
		URL resourceURL = null;
		try {
			resourceURL = aClass.getResource(srcResourcePath);
		} catch (Exception e) {
		}
		if (resourceURL == null) {
			return null;
		}
		try (InputStream is = resourceURL.openStream()) {
			final int BLOCKSIZE = 65536;
			byte [] bytes = new byte[BLOCKSIZE];
			while (true) {
				int bytesRead = is.read(bytes);
				if (bytesRead <= 0) {
					break;
				}
				resultB.write(bytes, 0, bytesRead);
			}
		} catch (IOException e) {
			return null;
		}
		return resultB.toByteArray();
	}
	
	
	
	public static byte[] readFileBytes(String srcFilePath) {
		// loads in a text file, binary as well I suppose
		// it had better be text.
		int nBytes = (int) getFileLength(srcFilePath);
		return readFileBytes(srcFilePath, nBytes);
	}
	
	
	
	public static byte[] readFileBytes(String srcFilePath, int nBytes) {
		// getFileLength gives -1 for a missing path or a directory, so those return null here.
		if (nBytes < 0) return null;
		File srcFile = new File(srcFilePath);
		byte[] contents = new byte[nBytes];
		int offset = 0;
		try {
			InputStream srcReader = new FileInputStream(srcFile);
			int bytesRead = srcReader.read(contents, offset, nBytes);
			srcReader.close();
			if (bytesRead < nBytes) {
				byte[] original = contents;
				contents = new byte[bytesRead];
				System.arraycopy(original, 0, contents, 0, bytesRead);
			}
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		return contents;
	}
	
	
	/**
	 * write a file to the output stream.
	 * @param srcFilePath
	 * @param output
	 * @return true iff success
	 */
	public static boolean copyFileToStream(String srcFilePath, OutputStream output) {
		File srcFile = new File(srcFilePath);
		try {
			InputStream input = new FileInputStream(srcFile);
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = input.read(buffer)) != -1) {
				// The output stream is neither flushed nor closed; the caller owns it.
				output.write(buffer, 0, bytesRead);
			}
			input.close();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	


	/**
	 * Write a byte[] to an output stream.
	 * @param os
	 * @param contents
	 * @return true iff successful.
	 */
	public static boolean writeFileToStream(OutputStream os, byte[] contents) {
		try {
			os.write(contents);
		} catch (IOException e) {
			return false;
		}
		return true;
	}



	/**
	 * Write a byte[] to a file.
	 * @param dstFilePath
	 * @param contents
	 * @return true iff successful.
	 */
	public static boolean writeFile(String dstFilePath, byte[] contents) {
		File dstFile = new File(dstFilePath);
		FileOutputStream fileOutputStream = null;
		boolean result = false;
		try {
			fileOutputStream = new FileOutputStream(dstFile);
			// Catching Throwable also turns a null contents into false. The file is overwritten,
			// not appended.
			fileOutputStream.write(contents);
			result = true;
		} catch (Throwable e) {
			// any failure is only reported through the result.
			result = false;
		}
		// The stream is closed outside the write's try, so a close failure also gives false.
		try {
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		} catch (IOException e) {
			result = false;
		}
		return result;
	}



	public static boolean writeFile(String dstFilePath, String contents) {
		boolean result = false;
		try {
			AltFile.writeFileX(dstFilePath, contents);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}


	
	public static void writeFileX(String dstFilePath, String contents) throws IOException {
		String oldContents = AltFile.readFile(dstFilePath);
		if (contents == null) {
			contents = "";
		}
		// A missing destination reads as null, so it is always written. An identical file is not
		// rewritten, which keeps its timestamp. A null contents is written as an empty file.
		if (!contents.equals(oldContents)) {
			AltFile.sharedWriteX(dstFilePath, contents, false);
		}
	}
	
	
	
	public static boolean writeFileIfChanged(String dstFilePath, String contents) throws IOException {
		boolean result = false;
		String oldContents = AltFile.readFile(dstFilePath);
		// contents must not be null. The result is true only when a write happened.
		if (!contents.equals((oldContents))) {
			AltFile.sharedWriteX(dstFilePath, contents, false);
			result = true;
		}
		return result;
	}
	


	public static boolean appendFile(String dstFilePath, String additionalContents) {
		boolean result = false;
		try {
			AltFile.appendFileX(dstFilePath, additionalContents);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}


	
	public static void appendFileX(String dstFilePath, String additionalContents) throws IOException {
		AltFile.sharedWriteX(dstFilePath, additionalContents, true);
	}
	
	
	private static void sharedWriteX(String dstFilePath, String contents, boolean append) throws IOException {
		File dstFile = new File(dstFilePath);
		BufferedWriter dstWriter = null;
		try {
			// FileWriter uses the platform default charset. Closing in finally flushes the buffer.
			dstWriter = new BufferedWriter(new FileWriter(dstFile, append));
			dstWriter.write(contents);
		} catch (IOException e) {
			throw e;
		} finally {
			if (dstWriter != null) {
				dstWriter.close();
			}
		}
	}
	

	public static boolean copyFile(String srcFilePath, String dstFileOrDirPath) {
		boolean result = true;
		// if the caller wants to copy the file to a directory where its name has
		// already been removed, then add it back in.
		if (dstFileOrDirPath.endsWith("/") || dstFileOrDirPath.endsWith("\\")) {
			// A destination ending in either slash is taken as a directory, so "out/" with source
			// "x/f.txt" writes "out/f.txt".
			dstFileOrDirPath += AltFile.getName(srcFilePath);
		}
		byte[] fileContents = AltFile.readFileBytes(srcFilePath);
		if (fileContents == null) {
			result = false;
		} else {
			result = writeFile(dstFileOrDirPath, fileContents);
		}
		return result;
	}



	/**
	 * Copy a file if it has changed, otherwise do nothing
	 * @param srcFilePath
	 * @param dstFileOrDirPath
	 * @return
	 */
	public static boolean copyFileIfChanged(String srcFilePath, String dstFileOrDirPath) throws IOException {
		boolean result = true;
		// if the caller wants to copy the file to a directory where its name has
		// already been removed, then add it back in.
		if (dstFileOrDirPath.endsWith("/") || dstFileOrDirPath.endsWith("\\")) {
			dstFileOrDirPath += AltFile.getName(srcFilePath);
		}
		String fileContents = AltFile.readFile(srcFilePath);
		if (fileContents == null) {
			result = false;
		} else {
			// false also means the destination already held the same text. The copy goes through
			// the platform default charset, unlike copyFile, which copies bytes.
			result = writeFileIfChanged(dstFileOrDirPath, fileContents);
		}
		return result;
	}



	/**
	 * Get the manifest from a jar or ecxploded jar directory.
	 * @param jarOrDir
	 * @return	the manifest, if any, found in the jarOrDir.
	 * 			will be null if we couldn't find one.
	 */
	public static Manifest getManifest(File jarOrDir) {
		String jarOrDirPath = jarOrDir.toString();
		return getManifest(jarOrDirPath);
	}


		// Since I'm not really sure how to handle the situation where jarOrDir contains
		// /path/to/a/jar/ with absolutely nothing in it.
		// Most likely there is not a manifest there.
		// 

	/**
	 * Get the manifest from a jar or exploded jar directory.
	 * @param jarOrDirPath	the path to the jar to read from.
	 * @return	the manifest, if any, found in the jar.
	 * 			will be null if we couldn't find one.
	 */
	public static Manifest getManifest(String jarOrDirPath) {
		Manifest manifest = null;
		JarFile jarFile = null;
		try {
			// A directory is read as an exploded jar. Anything else is opened as a jar, and an
			// IOException (missing path or not a jar) leaves the result null.
			if (AltFile.isExistingDirectory(jarOrDirPath)) {
				String path = jarOrDirPath + "/META-INF/MANIFEST.MF";
				if (AltFile.isExistingFile(path)) {
					byte[] manifestBytes = AltFile.readFileBytes(path);
					InputStream manifestInputStream = new ByteArrayInputStream(manifestBytes);
					manifest = new Manifest(manifestInputStream);
				}
			} else {
				jarFile = new JarFile(jarOrDirPath);			
				manifest = jarFile.getManifest();
			}
		} catch (IOException e) {
		}
		// The jar is closed on success and on failure alike; failures from close are ignored.
		if (jarFile != null) {
			try {
				jarFile.close();
			} catch (IOException e) {
			}
		}
		return manifest;
	}
	
	
	
	/**
	 * Returns the number of bytes in a file, or -1 if invalid filePath
	 * @param filePath
	 * @return
	 */
	public static long getFileLength(String filePath) {
		// -1 is returned for a missing path and also for a directory, because isFile is false for
		// both.
		if (!isExistingFile(filePath)) {
			return -1;
		} else {
			File file = new File(filePath);
			return file.length();
		}
	}
	


	/**
	 * Get the file timestamp as supplied by the operating system.
	 * @param filePath
	 * @return
	 */
	public static long getFileTimestamp(String filePath) {
		if(!isExistingFile(filePath)) {
			return -1;
		} else {
			File file = new File(filePath);
			return file.lastModified();			
		}
	}
	


	/**
	 * Create a unique empty temporary directory.
	 * The name of the directory is prefixed by the basename string.
	 * @param basename
	 * @return	the path to the directory (canonicalized), or null on failure
	 */
	public static String createTempDir(String basename) {
		try {
			if (AltString.isBlank(basename)) {
				// A blank basename falls back to a fixed prefix. Any Throwable from the temp-dir
				// creation gives null.
				basename = "temporary_dir";
			}
			AltTempDir tempDir = new AltTempDir(basename);
			
			// the directory is left in place for the caller
			tempDir.setDeleteAutomatically(false);
			File dir = tempDir.getDir();
			String result = getAbsolutePath(dir);
			// The trailing slash is guaranteed even if the directory check in
			// getAbsolutePath(File) did not add one.
			result = ensureTrailingSlash(result);
			return result;			
		} catch (Throwable t) {
			return null;
		}
	}
	
	
	static Pattern removeDotDotFromPathPartsPattern = Pattern.compile("(.*\\/?)(?:\\.{2}\\/)+(.*)", Pattern.DOTALL);
	public static String removeDotDotFromPath(String path) {
		String r;
		r = removeDotMiddleOfString(path);
		r = removeDotBeginningOfString(r);
		// Unlike crushDotDot, this drops every "../" without removing the directory before it. The
		// greedy group removes the last run first, so "a/../../b" becomes "a/../b" and then "a/b".
		while (true) {
			String[] parts = AltString.match(r, removeDotDotFromPathPartsPattern);
			if (parts != null && parts.length == 3) {
				r = parts[1] + parts[2];
			} else break;
		}
		return r;
	}

	
	
	static Pattern removeDotMiddleOfStringPattern = Pattern.compile("^(.*)(/)(?:\\./)(.*)", Pattern.DOTALL);
	/**
	 * The greedy first group removes the last "/./" first. The loop repeats until none is left, so
	 * "a/./b/./c" becomes "a/b/c".
	 */
	private static String removeDotMiddleOfString(String path) {
		while (true) {
			String[] parts = AltString.match(path, removeDotMiddleOfStringPattern);
			if (parts != null && parts.length == 4) {
				path = parts[1] + parts[2] + parts[3];
			} else break;
		}
		return path;
	}

	
	
	static Pattern removeDotBeginningOfStringPartsPattern = Pattern.compile("^(?:\\./)?(.*)", Pattern.DOTALL);
	/**
	 * The optional group means the pattern always matches. At most one leading "./" is removed.
	 */
	private static String removeDotBeginningOfString(String path) {
		String parts[] = AltString.match(path, removeDotBeginningOfStringPartsPattern);
		path = parts[1];
		return path;
	}
	
}
