/*
 * Adds remote name and remote command string fields to UDPCommand.
 */
package de.pelravan.hit.model.udp.commands;

public class IRTransCommand extends UDPCommand {

	private String remoteName;
	private String remoteCommand;

}
