package config;

/** The configuration a WorkComponent is built with. */
public class SourceConfig {
}
