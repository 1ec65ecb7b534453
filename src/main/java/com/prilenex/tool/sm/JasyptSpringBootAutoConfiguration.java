/*
 * Imports jasypt's encryptable-properties configuration into the Spring context so that encrypted
 * property values can be resolved.
 */
package com.prilenex.tool.sm;

import com.ulisesbocchio.jasyptspringboot.configuration.EnableEncryptablePropertiesConfiguration;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
// 第三方加解密的属性引入
@Import(EnableEncryptablePropertiesConfiguration.class)
public class JasyptSpringBootAutoConfiguration {
}
