/*
 * Wires webhook delivery into a Spring Boot application when the transport property selects it.
 * Binding is enabled for the shared bot settings and the webhook settings, and WebhookBotConfig is
 * imported so that a default WebhookBotConfigurer exists unless the application defines one. The
 * core trigger, filter, dispatch and exception-handling beans feed into a WebhookBot. That bot,
 * the webhook settings and the same configurer instance are then handed to the WebhookController.
 */
package uz.osoncode.telegrambothandler.webhook.autoconfigure;

import java.util.List;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

import uz.osoncode.telegrambothandler.core.bot.BotProperties;
import uz.osoncode.telegrambothandler.core.dispatcher.BotDispatcher;
import uz.osoncode.telegrambothandler.core.exceptionhandler.BotExceptionHandlerRegistry;
import uz.osoncode.telegrambothandler.core.filter.BotFilter;
import uz.osoncode.telegrambothandler.core.trigger.BotStartTrigger;
import uz.osoncode.telegrambothandler.webhook.WebhookBot;
import uz.osoncode.telegrambothandler.webhook.WebhookBotConfig;
import uz.osoncode.telegrambothandler.webhook.WebhookBotConfigurer;
import uz.osoncode.telegrambothandler.webhook.WebhookBotProperties;
import uz.osoncode.telegrambothandler.webhook.WebhookController;

/**
 * With no telegram.bot.transport property, this configuration registers nothing, because
 * matchIfMissing is left at false.
 */
@AutoConfiguration
@ConditionalOnProperty(prefix = "telegram.bot", name = "transport", havingValue = "WEBHOOK")
@EnableConfigurationProperties({BotProperties.class, WebhookBotProperties.class})
@Import(WebhookBotConfig.class)
public class WebhookAutoConfiguration {

    // Each bean here backs off when the application defines its own of that type.
    @Bean
    @ConditionalOnMissingBean
    public WebhookBot webhookBot(BotProperties botProperties,
                                 WebhookBotProperties webhookBotProperties,
                                 List<BotStartTrigger> triggers,
                                 List<BotFilter> filters,
                                 BotDispatcher botDispatcher,
                                 BotExceptionHandlerRegistry botExceptionHandlerRegistry,
                                 WebhookBotConfigurer webhookConfigurer) {
        return new WebhookBot(botProperties, webhookBotProperties, triggers, filters, botDispatcher, botExceptionHandlerRegistry, webhookConfigurer);
    }

    // Because it takes the WebhookBot as a parameter, the bot bean is created before the
    // controller.
    @Bean
    @ConditionalOnMissingBean
    public WebhookController webhookController(WebhookBot webhookBot,
                                               WebhookBotProperties webhookBotProperties,
                                               WebhookBotConfigurer webhookConfigurer) {
        // The controller gets the same configurer singleton as the bot, so both share one set of
        // clients and executor.
        return new WebhookController(webhookBot, webhookBotProperties, webhookConfigurer);
    }
}
