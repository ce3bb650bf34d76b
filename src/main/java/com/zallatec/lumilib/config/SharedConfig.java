/*
 * Registry of consumer config schemas keyed by id. A reload looks up the schema and validates the
 * values. Only then does it pass the same read-only map to reloaded, so if validate throws, the
 * consumer is never notified.
 */
package com.zallatec.lumilib.config;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Registry of consumer-owned configuration schemas. */
public final class SharedConfig {
  public enum Side { CLIENT, SERVER, COMMON }

  public interface Schema {
    String id();
    int version();
    void validate(Map<String, String> values);
    void reloaded(Map<String, String> values);
  }

  private static final Map<String, Schema> SCHEMAS = new ConcurrentHashMap<>();
  private SharedConfig(){}

  /**
   * A later schema with the same id replaces the earlier one, and null is ignored.
   */
  public static void register(Schema schema){if(schema!=null)SCHEMAS.put(schema.id(),schema);}  

  /** Validates entirely before notifying the consumer. */
  public static void reload(String id, Map<String, String> values){
    Schema schema=SCHEMAS.get(id);
    if(schema==null)throw new IllegalArgumentException("Unknown config schema: "+id);
    // Null values become an empty map.
    Map<String,String> safe = values==null ? Collections.<String,String>emptyMap() : Collections.unmodifiableMap(values);
    schema.validate(safe);
    schema.reloaded(safe);
  }
  public static Map<String,Schema> schemas(){return Collections.unmodifiableMap(SCHEMAS);}  
}
