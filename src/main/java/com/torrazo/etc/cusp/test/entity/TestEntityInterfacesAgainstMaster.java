package com.torrazo.etc.cusp.test.entity;

import com.torrazo.etc.cusp.common.CuspEnvironment;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;

/**
 * This test will ensure the entityinterfaces directory stays up to date with
 * the latest version on the master server
 * 
 * We'll check out the project into a temporary location and then check the files
 * against ours
 * 
 */
public class TestEntityInterfacesAgainstMaster extends BaseTestCase {
	
	public static final String CVS_CMD[] = {"sh","-c",
		"cvs -d :pserver:cvsreader@cvs1.example:/ipbu/cvs/software checkout -P projects/entityinterfaces"
	};
	public static final String CVS_CMD2[] = {"sh","-c",
		"cvs -d :pserver:buildbot@cvs2.example:/cvs/uksw checkout -P projects/entityinterfaces"
	};
	/**
	 * Each checkout may take up to 120000 ms, which is two minutes.
	 */
	int MAX_CVS_MS = 120000;
	
	/**
	 * -b ignores changes in the amount of whitespace, -r recurses, -u gives unified output and
	 * -xCVS skips CVS metadata directories. The local source directory is appended as the second
	 * operand.
	 */
	private static final String DIFF_BASE= "diff -b -ru -xCVS projects/entityinterfaces/src ";
	/**
	 * Each diff-related command may take up to 10000 ms.
	 */
	int MAX_DIFF_MS = 10000;
	
	public void test_CVSMatchesMaster() throws TestException{
		TSTART();
		File workingDir = base_tmpDir();
		base_exec(CVS_CMD,workingDir,MAX_CVS_MS,null,0);

		String projectBase = CuspEnvironment.getCuspHome().toString();
		String sourceDir;
		// An existing entityinterfaces directory under the Cusp home is preferred. Otherwise a
		// second checkout into "local" is used for the comparison.
		if((new File(projectBase, "entityinterfaces")).exists())
        {
			// Backslashes become forward slashes before cygpath converts the path for sh.
			projectBase = projectBase.replace('\\', '/');
            // Convert to Cygwin path since we're calling bash to run diff
            sourceDir = "`cygpath -u " + projectBase + "/entityinterfaces/src`";
        }
        else
        {
            File localDir = new File(workingDir, "local");
            localDir.mkdirs();
            base_exec(CVS_CMD2,localDir,MAX_CVS_MS,null,0);
            sourceDir = "local/projects/entityinterfaces/src";
        }
	
		// This confirms that diff is on the shell's path before the comparison runs.
		base_exec(new String[]{"sh","-c","which diff"},workingDir,MAX_DIFF_MS,null,0);
		String diffCmnd[] = {"sh","-c",DIFF_BASE + sourceDir};
		base_exec(diffCmnd,workingDir,MAX_DIFF_MS,null,0);
		TPASS();
	}
}
