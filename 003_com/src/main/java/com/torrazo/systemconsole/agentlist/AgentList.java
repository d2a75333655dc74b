package com.torrazo.systemconsole.agentlist;

public class AgentList {
	public static class AgentInfo {}
}
