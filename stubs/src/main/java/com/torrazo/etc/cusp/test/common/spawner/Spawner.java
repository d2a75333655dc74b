// Stand-in for the native process spawner (libspawner and starter.exe, not in the repo): only its class, beside which the tests look for the native files.
package com.torrazo.etc.cusp.test.common.spawner;

public class Spawner
{
}
