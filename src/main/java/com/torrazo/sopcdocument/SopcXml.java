package com.torrazo.sopcdocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The XML Schema of system documents, read from sopc_document.xsd beside this class. Without that
 * resource there is no schema and documents are not checked against one (null).
 */
public final class SopcXml {

   private static final String RESOURCE = "sopc_document.xsd";
   private static String schema;
   private static boolean loaded;

   private SopcXml() {
   }

   public static synchronized String getSchema() {
      if (!loaded) {
         loaded = true;
         InputStream in = SopcXml.class.getResourceAsStream(RESOURCE);
         if (in != null) {
            try {
               ByteArrayOutputStream out = new ByteArrayOutputStream();
               byte[] buf = new byte[8192];
               for (int n; (n = in.read(buf)) > 0;) {
                  out.write(buf, 0, n);
               }
               schema = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (IOException e) {
               schema = null;
            } finally {
               try {
                  in.close();
               } catch (IOException e) {
                  // nothing to do
               }
            }
         }
      }
      return schema;
   }
}
