package com.torrazo.vip.generators;

import com.torrazo.vip.parameters.defines.DefineMap;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/// performs code generation using Apache's velocity template engine.
///
/// the following fields are available to the template:
///
/// parameterMap - this is a DefineMap object passed in by the application.  When run from main it
/// holds the name=value pairs given on the command line
public class VelocityGenerator {

	private VelocityContext context;	
	public VelocityGenerator()
	{
		// default context
		context = new VelocityContext();
	}
	
	public void addToContext(
		String key,
		Object object)
	{
		context.put(key, object);
	}
	
	public void addParameterMapToContext(
		String name,
		DefineMap paramsMap)
	{
		context.put(name, paramsMap);
	}

	public void generate(File templateFile, Writer writer)
		throws ResourceNotFoundException, ParseErrorException, MethodInvocationException
	{
		VelocityEngine ve = new VelocityEngine();
		try {
			Properties p = new Properties();
			// Templates are looked up by bare name under their own directory, so a templateFile
			// with no parent makes init fail.
			p.setProperty("file.resource.loader.path", templateFile.getParent());
			p.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogSystem");
			ve.init(p);
		} catch (Exception e) {
			throw new RuntimeException("Crazy non-specific Velocity Exception:" + e);
		}
		
		try {
			Template template = ve.getTemplate(templateFile.getName());
			VelocityContext useThisContext;
			// Wrapping the shared context means anything the template sets with #set lands in this
			// wrapper, so it does not carry over into later generate calls.
			useThisContext = new VelocityContext(context);
			template.merge(useThisContext, writer);
			
		} catch (Exception e) {
			// Flush first so output written before the failure still reaches the writer.
			try {
				writer.flush();
			} catch (IOException eio) {
			}
			// Only these two keep their type; every other failure becomes a RuntimeException.
			if (e instanceof ResourceNotFoundException)
				throw (ResourceNotFoundException) e;
			if (e instanceof ParseErrorException)
				throw (ParseErrorException) e;
			// otherwise.. rethrow as a runtime exception
			throw new RuntimeException("Crazy non-specific Velocity Exception:" + e);
		}
	}

	public void generate(File templateFile, File destFile)
			throws ResourceNotFoundException, ParseErrorException, MethodInvocationException, IOException {
	    FileWriter fw = new FileWriter(destFile);
		try {
			generate(templateFile, fw);
			fw.flush();
		} finally {
			fw.close();
		}
	}



	/**
	 * main entry point
	 * @param args
	 * command line arguments
	 * args[0] : filename of template (without path), will be applied to Velocity
	 * args[1] : output directory
	 * args[2] : filename of output file
	 * every argument of the form name=value is added to the parameter map
	 */
	public static void main(String[] args) {
		DefineMap paramsMap = new DefineMap();
		for (int i = 0; i < args.length; i++) {
			// "a=b=c" stores a -> b and drops the rest, while "a=" is skipped.
			String[] split = args[i].split("=");
			if (split.length > 1) {
				paramsMap.put(split[0], split[1]);
				System.out.println("ADDING TO MAP : " + split[0] + " = " + split[1]);
			}
		}
		
		VelocityGenerator vg = new VelocityGenerator();
		vg.addParameterMapToContext("parameterMap", paramsMap);
		
		try {
			// With fewer than three arguments the index error is caught and printed here.
			vg.generate(new File(".", args[0]), new File(args[1], args[2]));
		} catch (Exception e) {
			System.err.println(e);
		}
	}
	
}
