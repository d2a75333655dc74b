/*
 * Builds a suite with one TestPublishedIModule for each entry in FILES, each made with false as
 * its second argument. The TestCuspCardProvider tests are added after all of them.
 */
package com.torrazo.etc.cusp.test.entity;

import junit.framework.Test;
import junit.framework.TestSuite;

/** Assemble a test-suite to test every module we make available.
 * 
 */
public class PublishedModuleTestSuite {
        
        /**
         * Each entry is a module name, optionally followed by comma-separated settings: key=value
         * pairs or tokens starting with '!'. One name can appear several times with different
         * settings; for example memmapslave appears four times, once for each mix of ownclock and
         * useles, giving four separate tests.
         */
        static final String FILES[] = {
        		"atlantic",
        		"atlanticpacket",
        		"atlanticparam",
        		"atlanticparam,width=1",
        		"atlanticparam,width=5",
        		"atlanticparam,width=16",
        		"atlanticsink",
        		"atlanticsource",
        		"avalonmaster,ownclock=0",
        		"avalonmaster,ownclock=1",
        		"avalonmasterfifo,ownclock=0",
        		"avalonmasterfifo,ownclock=1",
        		"gpio",
        		"justclock",
        		"manyintoone",
        		"manyintoone,a=1",
        		"manyintoone,a=2",
        		"manyintoone,a=2,!getcp,a=1,b=x,!getcp,b=y,!same",
        		"memmapslave,ownclock=0",
        		"memmapslave,ownclock=1",
        		"memmapslave,ownclock=0,useles=1",
        		"memmapslave,ownclock=1,useles=1",
        		"optionalpoint,enable=0",
        		"optionalpoint,enable=1",
        		"rawslave,ownclock=0",
        		"rawslave,ownclock=1",
        		"sourcenoready",
        		"spr269268",
        		"spr277575",
        		"spr284702,!readoptions",
        		"twoavalonmasters,ownclock=1",
        		"twointoone",
        		"xmlparam",
        		"xmlparam,xml=<a><b>16</b></a>"
        };

        public static Test suite() {
                TestSuite suite = null;
                suite = new TestSuite(PublishedModuleTestSuite.class.getName());
                
                // for each name in FILES create a test to generate it
                for(String modname: FILES){
                	// One test per string, so a new line in FILES adds a test, and the order of
                	// FILES is the order in which they run.
                	suite.addTest(new TestPublishedIModule(modname,false));
                }

                // addTestSuite adds every test method of TestCuspCardProvider after all the module
                // tests.
                suite.addTestSuite(TestCuspCardProvider.class);

                return suite;
        }
}
