package uz.osoncode.telegrambothandler.webhook;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Spring configuration that registers the default {@link WebhookBotConfigurer} when none is
 * provided by the application.
 */
public class WebhookBotConfig {

    /**
     * Loaded through the auto-configuration's import. An application-defined WebhookBotConfigurer
     * bean suppresses this default.
     */
    @Bean
    @ConditionalOnMissingBean
    public WebhookBotConfigurer defaultWebhookConfigurer() {
        return new WebhookBotConfigurer();
    }
}
