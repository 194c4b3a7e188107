#!/usr/bin/env python3
"""(Re)creates the bundled sample modules in src/main/assets/modules/.

Run: python3 tools/sample_modules.py
Each function below writes one SQLite file with only the tables and columns the app's readers query.
Numeric columns are INTEGER because the app binds every query argument as TEXT.
The Bible text is a sample written for this app in the style of the traditional Almeida versions.
Bible links inside HTML use the MyBible form <a href="B:<MyBible book no.> <chapter>:<verse>">.
"""
import json
import os
import sqlite3

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "modules")
# Modules the Supabase stand-in (stubs/supabase_standin.py) serves from its Storage bucket, not bundled in the app.
STUB_MODULES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "stubs", "modules")


def write(path, ddl, tables):
    """Creates OUT/path from scratch: runs ddl, then inserts each table's rows."""
    path = os.path.join(OUT, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript(ddl)
    for table, rows in tables.items():
        db.executemany(f"INSERT INTO {table} VALUES ({','.join('?' * len(rows[0]))})", rows)
    db.commit()
    db.execute("VACUUM")
    db.close()


# ---------------------------------------------------------------- Bible text
# {(canonical book, chapter): [verse 1, verse 2, ...]}

ARA = {
    (40, 1): [
        "Livro da genealogia<WG1078> de Jesus<WG2424> Cristo<WG5547>, filho<WG5207> de Davi<WG1138>, filho de Abraão<WG11>.",
        "Abraão gerou Isaque; Isaque gerou Jacó; e Jacó gerou Judá e os irmãos dele.",
        "Judá gerou Perez e Zerá, filhos de Tamar; Perez gerou Esrom; e Esrom gerou Arão.",
        "Arão gerou Aminadabe; Aminadabe gerou Naassom; e Naassom gerou Salmom.",
        "Salmom gerou Boaz, filho de Raabe; Boaz gerou Obede, filho de Rute; e Obede gerou Jessé.",
        "Jessé gerou o rei Davi; e o rei Davi gerou Salomão, daquela que havia sido mulher de Urias.",
        "Salomão gerou Roboão; Roboão gerou Abias; e Abias gerou Asa.",
        "Asa gerou Josafá; Josafá gerou Jorão; e Jorão gerou Uzias.",
        "Uzias gerou Jotão; Jotão gerou Acaz; e Acaz gerou Ezequias.",
        "Ezequias gerou Manassés; Manassés gerou Amom; e Amom gerou Josias.",
        "Josias gerou Jeconias e os irmãos dele, no tempo em que o povo foi levado cativo para a Babilônia.",
        "Depois do cativeiro na Babilônia, Jeconias gerou Salatiel; e Salatiel gerou Zorobabel.",
        "Zorobabel gerou Abiúde; Abiúde gerou Eliaquim; e Eliaquim gerou Azor.",
        "Azor gerou Sadoque; Sadoque gerou Aquim; e Aquim gerou Eliúde.",
        "Eliúde gerou Eleazar; Eleazar gerou Matã; e Matã gerou Jacó.",
        "Jacó gerou José, marido de Maria, e dela nasceu Jesus, que é chamado o Cristo.",
        "De sorte que todas as gerações, de Abraão até Davi, são catorze; de Davi até o cativeiro na Babilônia, catorze; e do cativeiro na Babilônia até o Cristo, também catorze.",
        "O nascimento de Jesus Cristo se deu assim: Maria, sua mãe, estava prometida em casamento a José; mas, antes de viverem juntos, achou-se que ela havia concebido do Espírito Santo.",
        "José, seu noivo, que era homem justo e não a queria expor ao escárnio público, decidiu deixá-la secretamente.",
        "Mas, enquanto meditava nisto, eis que em sonho lhe apareceu um anjo do Senhor, que lhe disse: José, filho de Davi, não tenhas receio de receber Maria como tua esposa, pois o que nela foi concebido vem do Espírito Santo.",
        "Ela dará à luz um filho, a quem chamarás Jesus, porque ele livrará o seu povo dos seus pecados.",
        "Ora, tudo isto sucedeu para que se cumprisse a palavra que o Senhor havia falado pelo profeta:",
        "Eis que a virgem ficará grávida e dará à luz um filho, e ele será chamado Emanuel, nome que significa: Deus conosco.",
        "Quando José acordou do sono, fez conforme o anjo do Senhor lhe mandara e recebeu Maria como esposa.",
        "Todavia, não coabitou com ela até que deu à luz o seu filho; e chamou-o pelo nome de Jesus.",
    ],
    (40, 2): [
        "Nascido Jesus em Belém da Judeia, no tempo do rei Herodes, chegaram a Jerusalém uns magos vindos do Oriente,",
        "e perguntavam: Onde está aquele que nasceu Rei dos judeus? Porque vimos a sua estrela levantar-se no Oriente e viemos para adorá-lo.",
        "Quando o rei Herodes soube disso, ficou alarmado, e com ele toda a cidade de Jerusalém.",
        "Então convocou todos os principais sacerdotes e os escribas do povo e quis saber deles onde havia de nascer o Cristo.",
        "Responderam-lhe: Em Belém da Judeia; porque assim está escrito pelo profeta:",
        "E tu, Belém, terra de Judá, de forma nenhuma és a menor entre os governos de Judá; pois de ti virá um príncipe que será o pastor do meu povo, Israel.",
        "Herodes, então, chamou os magos em particular e averiguou com cuidado o tempo exato em que a estrela lhes havia aparecido.",
        "Depois os enviou a Belém, dizendo: Ide e procurai com diligência o menino; e, quando o achardes, trazei-me notícia, para que eu também vá prestar-lhe adoração.",
        "Eles, tendo ouvido o rei, seguiram viagem; e a estrela que haviam visto no Oriente ia à frente deles, até que veio parar sobre o lugar em que estava o menino.",
        "Quando viram a estrela, encheram-se de imensa alegria.",
        "Entraram na casa, viram o menino com Maria, sua mãe, e, lançando-se ao chão, o adoraram; depois abriram os seus cofres e lhe ofereceram dádivas: ouro, incenso e mirra.",
        "E, tendo sido avisados por Deus em sonho que não voltassem a Herodes, tornaram para a sua terra por outro caminho.",
        "Depois que os magos partiram, um anjo do Senhor apareceu a José em sonho e lhe disse: Levanta-te, toma contigo o menino e sua mãe e foge para o Egito; permanece lá até que eu te diga, porque Herodes vai buscar o menino para matá-lo.",
        "José levantou-se, tomou o menino e sua mãe, ainda de noite, e retirou-se para o Egito.",
        "Ali ficou até a morte de Herodes, para que se cumprisse o que o Senhor havia dito pelo profeta: Do Egito chamei o meu Filho.",
        "Herodes, vendo que os magos o haviam enganado, encheu-se de ira e mandou matar todos os meninos de dois anos para baixo que havia em Belém e em toda a sua região, segundo o tempo que com cuidado averiguara dos magos.",
        "Cumpriu-se assim o que fora anunciado pelo profeta Jeremias, quando disse:",
        "Uma voz se ouviu em Ramá, choro e grande pranto: Raquel chora os seus filhos e recusa ser consolada, porque eles já não existem.",
        "Tendo morrido Herodes, um anjo do Senhor apareceu em sonho a José, no Egito,",
        "dizendo: Levanta-te, toma o menino e sua mãe e volta para a terra de Israel, porque estão mortos os que procuravam tirar a vida ao menino.",
        "José levantou-se, tomou o menino e sua mãe e regressou à terra de Israel.",
        "Mas, ao saber que Arquelau reinava na Judeia em lugar de Herodes, seu pai, teve medo de ir para lá; e, advertido por Deus em sonho, retirou-se para a região da Galileia.",
        "E foi morar numa cidade chamada Nazaré, para que se cumprisse o que fora dito pelos profetas: Ele será chamado Nazareno.",
    ],
    (43, 3): [
        "Havia entre os fariseus um homem por nome Nicodemos, que era uma das autoridades dos judeus.",
        "Ele veio ter com Jesus de noite e disse-lhe: Rabi, sabemos que és mestre enviado por Deus, porque ninguém poderia realizar os sinais que tu realizas, se Deus não estivesse com ele.",
        "Jesus respondeu-lhe: Em verdade, em verdade te digo: quem não nascer do alto não pode ver o reino de Deus.",
        "Disse-lhe Nicodemos: Como pode um homem nascer, se já é velho? Poderá, porventura, entrar outra vez no ventre de sua mãe e nascer?",
        "Jesus respondeu: Em verdade, em verdade te digo: quem não nascer da água e do Espírito não pode entrar no reino de Deus.",
        "Aquilo que nasce da carne é carne, e aquilo que nasce do Espírito é espírito.",
        "Não te maravilhes de eu te dizer: É necessário que nasçais do alto.",
        "O vento sopra para onde quer, e tu ouves o seu som, mas não sabes de onde ele vem nem para onde vai; assim acontece com todo aquele que nasce do Espírito.",
        "Perguntou Nicodemos: Como pode ser isso?",
        "Jesus lhe disse: Tu és o mestre de Israel e ignoras estas coisas?",
        "Em verdade, em verdade te digo que falamos daquilo que conhecemos e damos testemunho daquilo que vimos; e vós não recebeis o nosso testemunho.",
        "Se vos falei de coisas da terra e não credes, como crereis se vos falar das coisas do céu?",
        "Ninguém subiu ao céu, a não ser aquele que desceu do céu, o Filho do Homem.",
        "Assim como Moisés ergueu a serpente no deserto, assim também é necessário que o Filho do Homem seja erguido,",
        "a fim de que todo aquele que nele crê tenha a vida eterna.",
        "Porque Deus<WG2316> amou<WG25> o mundo<WG2889> de tal maneira que entregou o seu Filho<WG5207> unigênito<WG3439>, para que todo aquele que nele crê<WG4100> não pereça<WG622>, mas alcance a vida<WG2222> eterna<WG166>.",
        "Pois Deus não enviou o seu Filho ao mundo para condenar o mundo, mas para que o mundo seja salvo por meio dele.",
        "Quem nele crê não é condenado; mas quem não crê já está condenado, porque não creu no nome do Filho unigênito de Deus.",
        "E a condenação é esta: a luz veio ao mundo, e os homens amaram mais as trevas do que a luz, porque as suas obras eram más.",
        "Pois todo aquele que pratica o mal odeia a luz e não se chega à luz, para que as suas obras não sejam reprovadas.",
        "Mas quem pratica a verdade vem para a luz, a fim de que se torne manifesto que as suas obras são feitas em Deus.",
    ],
    (1, 1): [
        "<TS>A criação<Ts>No princípio<WH7225> criou<WH1254> Deus<WH430> os céus<WH8064> e a terra<WH776>.",
        "Ora, a terra era informe e vazia; as trevas cobriam a face do abismo, e o Espírito de Deus se movia sobre a superfície das águas.",
        "Disse então Deus: Haja luz. E a luz começou a existir.",
        "Deus viu que a luz era boa e separou a luz das trevas.",
        "À luz Deus chamou Dia, e às trevas chamou Noite. E houve tarde e houve manhã: foi o primeiro dia.",
    ],
    (19, 23): [
        "O SENHOR é o meu pastor; nada me faltará.",
        "Em pastagens verdes me faz descansar; leva-me para junto de águas tranquilas.",
        "Renova a minha alma; conduz-me pelos caminhos da justiça por amor do seu nome.",
        "Ainda que eu caminhe pelo vale da sombra da morte, não temerei mal nenhum, porque tu estás comigo; a tua vara e o teu cajado me consolam.",
        "Preparas uma mesa para mim à vista dos meus inimigos; unges a minha cabeça com óleo; o meu cálice transborda.",
        "Sem dúvida, a bondade e a misericórdia me seguirão todos os dias da minha vida; e habitarei na casa do SENHOR por longos dias.",
    ],
    (45, 5): [
        "Tendo sido, pois, justificados pela fé, temos paz com Deus por meio de nosso Senhor Jesus Cristo,",
        "por quem também tivemos entrada, pela fé, nesta graça em que estamos firmes; e nos gloriamos na esperança da glória de Deus.",
        "E não só isso, mas também nos gloriamos nas aflições, sabendo que a aflição gera a constância,",
        "a constância gera a fidelidade provada, e a fidelidade provada gera a esperança.",
        "E a esperança não decepciona, porque o amor de Deus está derramado em nossos corações pelo Espírito Santo que nos foi dado.",
        "Porque Cristo, quando nós ainda estávamos sem forças, morreu no tempo certo pelos ímpios.",
        "Com dificuldade alguém morrerá por um justo; ainda que, pelo que é bom, talvez alguém tenha coragem de morrer.",
        "Mas Deus demonstra o seu amor para conosco em que Cristo morreu por nós quando ainda éramos pecadores.",
        "Com muito mais razão, tendo sido agora justificados pelo seu sangue, seremos salvos da ira por meio dele.",
        "Porque, se nós, sendo inimigos, fomos reconciliados com Deus pela morte do seu Filho, muito mais, uma vez reconciliados, seremos salvos pela sua vida.",
        "Mais ainda: exultamos em Deus por meio de nosso Senhor Jesus Cristo, mediante o qual recebemos agora a reconciliação.",
    ],
}

ACF = {
    (40, 1): [
        "Livro da geração<WG1078> de Jesus<WG2424> Cristo<WG5547>, filho<WG5207> de Davi<WG1138>, filho de Abraão<WG11>.",
        "De Abraão nasceu Isaque; de Isaque nasceu Jacó; e de Jacó nasceram Judá e seus irmãos;",
        "de Judá e de Tamar nasceram Perez e Zerá; de Perez nasceu Esrom; e de Esrom nasceu Arão;",
        "de Arão nasceu Aminadabe; de Aminadabe nasceu Naassom; e de Naassom nasceu Salmom;",
        "de Salmom e de Raabe nasceu Boaz; de Boaz e de Rute nasceu Obede; e de Obede nasceu Jessé;",
        "de Jessé nasceu o rei Davi; e do rei Davi nasceu Salomão, da que fora mulher de Urias;",
        "de Salomão nasceu Roboão; de Roboão nasceu Abias; e de Abias nasceu Asa;",
        "de Asa nasceu Josafá; de Josafá nasceu Jorão; e de Jorão nasceu Uzias;",
        "de Uzias nasceu Jotão; de Jotão nasceu Acaz; e de Acaz nasceu Ezequias;",
        "de Ezequias nasceu Manassés; de Manassés nasceu Amom; e de Amom nasceu Josias;",
        "e de Josias nasceram Jeconias e seus irmãos, no tempo da transmigração para a Babilônia.",
        "E, depois da transmigração para a Babilônia, de Jeconias nasceu Salatiel; e de Salatiel nasceu Zorobabel;",
        "de Zorobabel nasceu Abiúde; de Abiúde nasceu Eliaquim; e de Eliaquim nasceu Azor;",
        "de Azor nasceu Sadoque; de Sadoque nasceu Aquim; e de Aquim nasceu Eliúde;",
        "de Eliúde nasceu Eleazar; de Eleazar nasceu Matã; e de Matã nasceu Jacó;",
        "e de Jacó nasceu José, esposo de Maria, de quem nasceu Jesus, chamado o Cristo.",
        "Portanto, de Abraão a Davi contam-se catorze gerações; de Davi até a transmigração para a Babilônia, outras catorze; e da transmigração até o Cristo, mais catorze gerações.",
        "E o nascimento de Jesus Cristo aconteceu desta maneira: sendo Maria, sua mãe, desposada com José, achou-se que tinha concebido do Espírito Santo, antes que eles se ajuntassem.",
        "E José, seu marido, sendo homem justo e não querendo difamá-la, pensou em abandoná-la às ocultas.",
        "E, estando ele a considerar estas coisas, eis que um anjo do Senhor se lhe mostrou em sonho e disse: José, filho de Davi, não receies tomar contigo a Maria, tua mulher, porque o que nela se gerou procede do Espírito Santo.",
        "E ela dará à luz um filho, e tu lhe porás o nome de Jesus; pois ele há de salvar o seu povo dos pecados deles.",
        "Tudo isto se fez para que se cumprisse o que o Senhor tinha dito pelo profeta:",
        "Eis que a virgem conceberá e terá um filho, e pôr-lhe-ão o nome de Emanuel, que quer dizer: Deus conosco.",
        "Acordando José do seu sono, cumpriu o que o anjo do Senhor lhe havia mandado e tomou consigo a sua mulher;",
        "mas não a conheceu até que ela deu à luz o seu filho primogênito, ao qual pôs o nome de Jesus.",
    ],
    (40, 2): [
        "Ora, quando Jesus nasceu em Belém de Judeia, nos dias do rei Herodes, chegaram do oriente a Jerusalém alguns magos,",
        "que diziam: Onde está o rei dos judeus que acaba de nascer? Pois no oriente avistamos a sua estrela e viemos render-lhe adoração.",
        "Ao ouvir estas coisas, o rei Herodes turbou-se, e com ele toda a cidade de Jerusalém.",
        "E, ajuntando todos os príncipes dos sacerdotes e os escribas do povo, inquiria deles em que lugar o Cristo havia de nascer.",
        "Eles lhe responderam: Em Belém de Judeia, porque assim o deixou escrito o profeta:",
        "E tu, Belém, terra de Judá, não és de maneira alguma a mais pequena entre as cidades principais de Judá; pois de ti há de sair o condutor que apascentará Israel, o meu povo.",
        "Então Herodes mandou chamar os magos às escondidas e deles soube ao certo quando a estrela lhes havia aparecido.",
        "E mandou-os a Belém, dizendo: Ide e informai-vos bem acerca do menino; e, achando-o, fazei-mo saber, para que eu também vá adorá-lo.",
        "Ouvido o rei, puseram-se a caminho; e a estrela que tinham avistado no oriente seguia diante deles, até que parou por cima do lugar onde se achava o menino.",
        "Vendo a estrela, regozijaram-se com alegria sobremaneira grande.",
        "E, entrando na casa, acharam o menino com Maria, sua mãe, e, postando-se por terra, o adoraram; e, abertos os seus tesouros, deram-lhe presentes: ouro, incenso e mirra.",
        "E, avisados por Deus em sonho para que não tornassem a Herodes, voltaram para a sua terra por outro caminho.",
        "Partidos eles, eis que um anjo do Senhor se mostrou a José em sonho e lhe disse: Levanta-te, toma o menino e sua mãe e foge para o Egito; e fica ali até que eu te avise, porque Herodes buscará o menino para lhe tirar a vida.",
        "Ele, pois, se levantou de noite, tomou o menino e sua mãe e partiu para o Egito.",
        "E ficou ali até que Herodes morreu, para que se cumprisse o que o Senhor tinha dito pelo profeta: Do Egito chamei o meu Filho.",
        "Vendo Herodes que os magos zombaram dele, irou-se sobremaneira e mandou matar todos os meninos de Belém e de todos os seus termos, de dois anos para baixo, conforme o tempo que com diligência soubera dos magos.",
        "Cumpriu-se então a palavra dita pelo profeta Jeremias:",
        "Ouviu-se em Ramá uma voz de lamentação, de choro e de grande gemido; é Raquel que chora por seus filhos e não se deixa consolar, porque eles já não são.",
        "E, tendo morrido Herodes, eis que um anjo do Senhor se mostrou em sonho a José, no Egito,",
        "e lhe disse: Levanta-te, toma o menino e sua mãe e vai-te para a terra de Israel, porque já morreram os que buscavam a vida do menino.",
        "E ele, levantando-se, tomou o menino e sua mãe e entrou na terra de Israel.",
        "Porém, sabendo que Arquelau reinava sobre a Judeia no lugar de Herodes, seu pai, temeu ir para lá; e, avisado por Deus em sonho, desviou-se para as partes da Galileia.",
        "E foi habitar numa cidade chamada Nazaré, para que se cumprisse o que os profetas disseram: Será chamado Nazareno.",
    ],
    (43, 3): [
        "Ora, havia um homem dos fariseus cujo nome era Nicodemos, príncipe entre os judeus.",
        "Este veio a Jesus de noite e disse-lhe: Rabi, bem sabemos que és Mestre vindo da parte de Deus; porque ninguém poderia fazer os sinais que fazes, se Deus não estivesse com ele.",
        "Respondeu-lhe Jesus: Na verdade, na verdade te digo que, se alguém não nascer de novo, não poderá ver o reino de Deus.",
        "Nicodemos lhe perguntou: Como é possível nascer um homem que já é velho? Porventura pode voltar ao ventre de sua mãe e nascer segunda vez?",
        "Tornou Jesus: Na verdade, na verdade te digo que ninguém, se não nascer da água e do Espírito, pode entrar no reino de Deus.",
        "O que nasce da carne é carne; e o que nasce do Espírito é espírito.",
        "Não estranhes o que te disse: É preciso que nasçais de novo.",
        "O vento assopra para onde lhe apraz, e ouves a sua voz; porém não sabes donde vem nem para onde vai; assim é todo o que é nascido do Espírito.",
        "Respondeu Nicodemos, dizendo: Como se pode fazer isto?",
        "Disse-lhe Jesus: És tu mestre em Israel e não entendes estas coisas?",
        "Na verdade, na verdade te digo que falamos o que sabemos e testemunhamos o que temos visto, e vós não recebeis o nosso testemunho.",
        "Se, falando-vos das coisas terrenas, não me credes, como me crereis quando vos falar das celestiais?",
        "E ninguém subiu ao céu, senão aquele que do céu desceu, o Filho do homem, que está no céu.",
        "E do modo como Moisés alçou a serpente no deserto, assim convém que seja alçado o Filho do homem,",
        "para que todo aquele que nele crer tenha a vida eterna.",
        "Porque Deus<WG2316> amou<WG25> o mundo<WG2889> de tal maneira que deu o seu Filho<WG5207> unigênito<WG3439>, a fim de que todo aquele que nele crer<WG4100> não se perca<WG622>, mas tenha a vida<WG2222> eterna<WG166>.",
        "Pois não mandou Deus o seu Filho ao mundo para julgar o mundo, mas para que o mundo por ele se salve.",
        "Aquele que nele crê não é julgado; o que não crê, porém, já está julgado, porquanto não tem crido no nome do Filho unigênito de Deus.",
        "E este é o juízo: a luz veio ao mundo, e os homens preferiram as trevas à luz, porque eram más as suas obras.",
        "Porquanto todo aquele que obra o mal aborrece a luz e não se achega à luz, para que as suas obras não sejam descobertas.",
        "Mas quem obra a verdade chega-se à luz, para que se manifeste que as suas obras são feitas em Deus.",
    ],
    (1, 1): [
        "<TS>A criação do mundo<Ts>No princípio<WH7225> Deus<WH430> criou<WH1254> os céus<WH8064> e a terra<WH776>.",
        "E a terra era sem forma e vazia, e havia escuridão sobre a face do abismo; e o Espírito de Deus pairava sobre as águas.",
        "E disse Deus: Seja a luz! E a luz foi feita.",
        "E viu Deus que a luz era boa; e apartou Deus a luz das trevas.",
        "E chamou Deus à luz Dia, e chamou às trevas Noite. E houve tarde e manhã, o primeiro dia.",
    ],
    (19, 23): [
        "O SENHOR é o meu pastor; coisa alguma me faltará.",
        "Faz-me repousar em pastos verdejantes e me conduz mansamente às águas de descanso.",
        "Refrigera a minha alma e me guia pelas veredas da justiça, por causa do seu nome.",
        "Ainda que eu ande pelo vale da sombra da morte, mal nenhum temerei, porque tu estás comigo; a tua vara e o teu cajado me confortam.",
        "Tu me preparas uma mesa diante dos meus inimigos; unges com óleo a minha cabeça, e o meu cálice transborda.",
        "Por certo, o bem e a misericórdia me acompanharão todos os dias da minha vida, e morarei na casa do SENHOR para sempre.",
    ],
    (45, 5): [
        "Justificados<WG1344>, portanto, pela fé, temos paz para com Deus<WG2316> por meio de nosso Senhor Jesus Cristo;",
        "pelo qual também, pela fé, temos acesso a esta graça em que permanecemos, e nos gloriamos na esperança da glória de Deus.",
        "E não apenas isto, mas também nos gloriamos nas tribulações, sabendo que a tribulação opera a paciência,",
        "e a paciência, a prova; e a prova, a esperança.",
        "E a esperança não nos envergonha, porquanto o amor de Deus se derramou em nossos corações pelo Espírito Santo que nos foi concedido.",
        "Porque Cristo, quando ainda éramos fracos, morreu a seu tempo pelos ímpios.",
        "Pois dificilmente morrerá alguém por um justo; ainda que, pelo homem bom, talvez alguém se atreva a morrer.",
        "Mas Deus dá prova do seu amor para conosco em que, sendo nós ainda pecadores, Cristo morreu por nós.",
        "Muito mais, pois, sendo agora justificados pelo seu sangue, seremos por ele livres da ira.",
        "Porque, se, quando éramos inimigos, fomos reconciliados com Deus pela morte de seu Filho, muito mais, já reconciliados, seremos salvos pela sua vida.",
        "E não só isto, mas também nos gloriamos em Deus por nosso Senhor Jesus Cristo, por quem agora recebemos a reconciliação.",
    ],
}

# A third sample Bible, offered only by the stand-in's module catalog.
VSM = {
    (1, 1): [
        "No princípio de tudo, Deus fez existir os céus e a terra.",
        "A terra ainda não tinha forma e estava vazia; havia escuridão sobre o abismo, e o Espírito de Deus pairava sobre as águas.",
        "Então Deus falou: Que a luz apareça! E a luz apareceu.",
    ],
    (43, 3): [
        "Havia entre os fariseus um homem chamado Nicodemos, um dos líderes dos judeus.",
        "Ele foi ver Jesus de noite e lhe disse: Mestre, sabemos que vieste da parte de Deus como mestre.",
    ] + [f"(versículo {v} não incluído nesta amostra)" for v in range(3, 16)] + [
        "Deus amou tanto as pessoas do mundo que entregou o seu único Filho, para que todo aquele que nele confia não se perca, mas tenha a vida eterna.",
        "Deus não mandou o seu Filho ao mundo para condenar o mundo, e sim para que o mundo fosse salvo por meio dele.",
    ],
}


def mysword_bible(path, details, text):
    """MySword layout, read by BibleManager (MySwordBibleAdapter) and MyBibleManager. Book = canonical 1..66."""
    write(path, """
        CREATE TABLE Details(Title TEXT, Abbreviation TEXT, Description TEXT, Language TEXT);
        CREATE TABLE Bible(Book INTEGER, Chapter INTEGER, Verse INTEGER, Scripture TEXT);
        CREATE INDEX bible_key ON Bible(Book, Chapter, Verse);
    """, {
        "Details": [details],
        "Bible": [(b, c, v, s) for (b, c), verses in text.items() for v, s in enumerate(verses, 1)],
    })


def subtitles():
    """SubtitleManager: book_number = MyBible no.; <x>book ch:v</x> is shown as "(Livro ch:v)"."""
    write("subtitles/NVI-pt-s.subheadings.SQLite3", """
        CREATE TABLE info(name TEXT, value TEXT);
        CREATE TABLE subheadings(book_number INTEGER, chapter INTEGER, verse INTEGER, subheading TEXT);
    """, {
        "info": [("description", "NVI – subtítulos (amostra)"), ("language", "pt")],
        "subheadings": [
            (470, 1, 1, "A genealogia de Jesus Cristo"),
            (470, 1, 18, "O nascimento de Jesus"),
            (470, 2, 1, "A visita dos magos"),
            (470, 2, 13, "A fuga para o Egito"),
            (470, 2, 19, "A volta para Nazaré"),
            (500, 3, 1, "Jesus e Nicodemos"),
            (500, 3, 16, "O amor de Deus <x>520 5:8</x>"),
            (230, 23, 1, "O Senhor é o meu pastor"),
            (520, 5, 1, "Paz com Deus pela fé"),
        ],
    })


def commentary():
    """CommentaryManager (MySword layout): book = canonical; chapter 0 = book introduction."""
    write("commentaries/BEACON.cmt.mybible", """
        CREATE TABLE details(title TEXT, abbreviation TEXT, description TEXT);
        CREATE TABLE commentary(id INTEGER PRIMARY KEY, book INTEGER, chapter INTEGER, fromverse INTEGER, toverse INTEGER, data TEXT);
    """, {
        "details": [("Comentário Bíblico Beacon (amostra)", "BEACON", "Comentário Bíblico Beacon – amostra")],
        "commentary": [
            (1, 40, 0, 0, 0,
             "<p><b>O Evangelho segundo Mateus</b></p><p>Mateus, também chamado Levi, era cobrador de impostos antes de seguir a Jesus. "
             "O seu evangelho apresenta Jesus como o Messias prometido, o Rei da linhagem de Davi, e mostra muitas vezes o cumprimento "
             "das Escrituras do Antigo Testamento.</p><p>Temas principais: o reino dos céus, o cumprimento da profecia e a formação dos discípulos.</p>"),
            (2, 40, 1, 1, 1,
             "<p><b>Livro da genealogia.</b> Mateus abre o evangelho ligando Jesus a Davi e a Abraão: ele é o herdeiro do trono "
             "prometido a Davi (<a href=\"B:100 7:12\">2 Sm 7:12</a>) e a descendência em quem todas as famílias da terra seriam abençoadas.</p>"),
            (3, 40, 1, 18, 25,
             "<p><b>O nascimento de Jesus.</b> José, homem justo, recebe em sonho a explicação do que acontecera a Maria. "
             "O nome <b>Jesus</b> significa \"o SENHOR salva\", e o versículo 21 resume a missão do Messias: salvar o seu povo dos seus pecados.</p>"
             "<p>Mateus vê aqui o cumprimento de <a href=\"B:290 7:14\">Is 7:14</a>: o menino é Emanuel, Deus conosco.</p>"),
            (4, 40, 2, 1, 12,
             "<p><b>A visita dos magos.</b> Sábios do Oriente, guiados pela estrela, vêm adorar o Rei recém-nascido, enquanto Herodes se perturba. "
             "Os presentes — ouro, incenso e mirra — foram entendidos pela tradição como sinais de realeza, divindade e sofrimento.</p>"
             "<p>Belém fora apontada pela profecia de <a href=\"B:400 5:2\">Mq 5:2</a>.</p>"),
            (5, 43, 0, 0, 0,
             "<p><b>O Evangelho segundo João</b></p><p>Escrito pelo apóstolo João para que os leitores creiam que Jesus é o Cristo, o Filho de Deus, "
             "e, crendo, tenham vida em seu nome.</p>"),
            (6, 43, 3, 16, 17,
             "<p><b>O amor de Deus.</b> Este versículo resume o evangelho: a origem da salvação é o amor de Deus; o seu alcance é o mundo; "
             "o seu preço é o dom do Filho unigênito; a sua condição é crer; e o seu resultado é a vida eterna.</p>"
             "<p>Paulo expressa a mesma verdade em <a href=\"B:520 5:8\">Rm 5:8</a>. O versículo 17 acrescenta que o Filho não veio para condenar, mas para salvar.</p>"),
        ],
    })


def cross_references():
    """CrossReferenceManager: all book numbers are MyBible no.; verse_end/verse_to_end 0 = single verse."""
    write("crossreferences/ESV-x.crossreferences.SQLite3", """
        CREATE TABLE info(name TEXT, value TEXT);
        CREATE TABLE cross_references(book INTEGER, chapter INTEGER, verse INTEGER, verse_end INTEGER,
            book_to INTEGER, chapter_to INTEGER, verse_to_start INTEGER, verse_to_end INTEGER, votes INTEGER);
    """, {
        "info": [("description", "Referências cruzadas (amostra)"), ("language", "pt")],
        "cross_references": [
            (500, 3, 16, 0, 520, 5, 8, 0, 320),    # Jo 3:16 -> Rm 5:8
            (500, 3, 16, 0, 690, 4, 9, 10, 280),   # Jo 3:16 -> 1 Jo 4:9-10
            (500, 3, 16, 0, 520, 8, 32, 0, 150),   # Jo 3:16 -> Rm 8:32
            (500, 3, 16, 0, 560, 2, 4, 5, 90),     # Jo 3:16 -> Ef 2:4-5
            (500, 3, 3, 0, 670, 1, 23, 0, 140),    # Jo 3:3 -> 1 Pe 1:23
            (500, 3, 14, 0, 40, 21, 8, 9, 200),    # Jo 3:14 -> Nm 21:8-9
            (470, 1, 21, 0, 490, 1, 31, 0, 210),   # Mt 1:21 -> Lc 1:31
            (470, 1, 21, 0, 510, 4, 12, 0, 160),   # Mt 1:21 -> At 4:12
            (470, 1, 21, 0, 490, 2, 11, 0, 120),   # Mt 1:21 -> Lc 2:11
            (470, 1, 18, 25, 490, 1, 26, 38, 100), # Mt 1:18-25 -> Lc 1:26-38
            (470, 1, 23, 0, 290, 7, 14, 0, 300),   # Mt 1:23 -> Is 7:14
            (470, 2, 6, 0, 400, 5, 2, 0, 250),     # Mt 2:6 -> Mq 5:2
            (470, 2, 15, 0, 350, 11, 1, 0, 240),   # Mt 2:15 -> Os 11:1
            (520, 5, 8, 0, 500, 3, 16, 0, 250),    # Rm 5:8 -> Jo 3:16
            (10, 1, 1, 0, 500, 1, 1, 3, 230),      # Gn 1:1 -> Jo 1:1-3
            (10, 1, 1, 0, 650, 11, 3, 0, 180),     # Gn 1:1 -> Hb 11:3
            (230, 23, 1, 0, 500, 10, 11, 0, 260),  # Sl 23:1 -> Jo 10:11
        ],
    })


def dictionary(path, details, words):
    """MySword dictionary read by DictionaryManager and MyBibleManager.getDefinition (key = word)."""
    write(path, """
        CREATE TABLE details(title TEXT, abbreviation TEXT, description TEXT, author TEXT);
        CREATE TABLE dictionary(id INTEGER PRIMARY KEY, relativeorder INTEGER, word TEXT, data TEXT);
    """, {
        "details": [details],
        "dictionary": [(i, i, w, d) for i, (w, d) in enumerate(sorted(words), 1)],
    })


STRONG = [
    ("G11", "<p><b>Ἀβραάμ</b> (Abraám) — Abraão, patriarca hebreu, pai do povo de Israel e modelo de fé.</p>"),
    ("G25", "<p><b>ἀγαπάω</b> (agapáō) — amar; querer bem e dar-se pelo bem do outro. Usado para o amor de Deus pelo mundo em "
            "<a href=\"B:500 3:16\">Jo 3:16</a>.</p>"),
    ("G166", "<p><b>αἰώνιος</b> (aiṓnios) — eterno, perpétuo; o que não tem fim.</p>"),
    ("G622", "<p><b>ἀπόλλυμι</b> (apóllymi) — destruir, perder; na voz média, perecer, perder-se.</p>"),
    ("G1078", "<p><b>γένεσις</b> (génesis) — origem, nascimento; linhagem, genealogia.</p>"),
    ("G1344", "<p><b>δικαιόω</b> (dikaióō) — justificar; declarar justo, absolver.</p>"),
    ("G1138", "<p><b>Δαβίδ</b> (Dabíd) — Davi, segundo rei de Israel, de cuja descendência vem o Messias.</p>"),
    ("G2222", "<p><b>ζωή</b> (zōḗ) — vida; a vida natural e, sobretudo, a vida que procede de Deus.</p>"),
    ("G2316", "<p><b>θεός</b> (theós) — Deus; nome usado para o único Deus verdadeiro. Ver <a href=\"B:500 1:1\">Jo 1:1</a>.</p>"),
    ("G2424", "<p><b>Ἰησοῦς</b> (Iēsoûs) — Jesus; forma grega do hebraico Josué, \"o SENHOR é salvação\".</p>"),
    ("G2889", "<p><b>κόσμος</b> (kósmos) — ordem, adorno; o mundo, a humanidade.</p>"),
    ("G3439", "<p><b>μονογενής</b> (monogenḗs) — unigênito; único, o único de sua espécie.</p>"),
    ("G4100", "<p><b>πιστεύω</b> (pisteúō) — crer, confiar; entregar-se com confiança a alguém.</p>"),
    ("G5207", "<p><b>υἱός</b> (huiós) — filho, descendente.</p>"),
    ("G5547", "<p><b>Χριστός</b> (Christós) — Cristo, o Ungido; equivale ao hebraico Messias.</p>"),
    ("H430", "<p><b>אֱלֹהִים</b> (ʾĕlōhîm) — Deus; forma plural que exprime a majestade do Deus único.</p>"),
    ("H776", "<p><b>אֶרֶץ</b> (ʾereṣ) — terra, país, chão.</p>"),
    ("H1254", "<p><b>בָּרָא</b> (bārāʾ) — criar; no sentido pleno, tem sempre Deus por sujeito. Ver <a href=\"B:10 1:1\">Gn 1:1</a>.</p>"),
    ("H7225", "<p><b>רֵאשִׁית</b> (rēʾšîṯ) — princípio, começo; as primícias.</p>"),
    ("H8064", "<p><b>שָׁמַיִם</b> (šāmayim) — céus; o firmamento e a morada de Deus.</p>"),
]

DICIONARIO = [
    ("Abraão", "<p>Patriarca chamado por Deus a sair de Ur dos caldeus; pai do povo hebreu. Ver <a href=\"B:10 12:1\">Gn 12:1</a>.</p>"),
    ("Anjo", "<p>Mensageiro enviado por Deus. Um anjo anunciou a José o nascimento de Jesus (<a href=\"B:470 1:20\">Mt 1:20</a>).</p>"),
    ("Belém", "<p>Cidade de Judá, terra de Davi, onde nasceu Jesus (<a href=\"B:470 2:1\">Mt 2:1</a>).</p>"),
    ("Cordeiro", "<p>Animal oferecido em sacrifício; título de Cristo, o Cordeiro de Deus (<a href=\"B:500 1:29\">Jo 1:29</a>).</p>"),
    ("Davi", "<p>Segundo rei de Israel, pastor e salmista, antepassado de Jesus (<a href=\"B:470 1:6\">Mt 1:6</a>).</p>"),
    ("Egito", "<p>País do Nilo, onde Israel foi escravo e para onde José fugiu com o menino (<a href=\"B:470 2:14\">Mt 2:14</a>).</p>"),
    ("Fariseu", "<p>Membro de um grupo judeu zeloso da Lei e das tradições. Nicodemos era fariseu (<a href=\"B:500 3:1\">Jo 3:1</a>).</p>"),
    ("Galileia", "<p>Região do norte da Palestina onde ficava Nazaré (<a href=\"B:470 2:22\">Mt 2:22</a>).</p>"),
    ("Herodes", "<p>Nome de vários governantes da Judeia; Herodes, o Grande, reinava quando Jesus nasceu (<a href=\"B:470 2:1\">Mt 2:1</a>).</p>"),
    ("Incenso", "<p>Resina aromática queimada no culto; um dos presentes dos magos (<a href=\"B:470 2:11\">Mt 2:11</a>).</p>"),
    ("Jerusalém", "<p>Cidade santa, capital de Judá, onde ficava o templo (<a href=\"B:160 2:3\">Ne 2:3</a>).</p>"),
    ("Magos", "<p>Sábios do Oriente que seguiram a estrela para adorar Jesus (<a href=\"B:470 2:1\">Mt 2:1</a>).</p>"),
    ("Mirra", "<p>Resina perfumada usada em unguentos e no sepultamento (<a href=\"B:470 2:11\">Mt 2:11</a>).</p>"),
    ("Nazaré", "<p>Aldeia da Galileia onde Jesus cresceu (<a href=\"B:470 2:23\">Mt 2:23</a>).</p>"),
    ("Páscoa", "<p>Festa que lembra a libertação do Egito (<a href=\"B:20 12:11\">Êx 12:11</a>).</p>"),
    ("Rabi", "<p>\"Meu mestre\"; título de respeito dado aos mestres da Lei (<a href=\"B:500 3:2\">Jo 3:2</a>).</p>"),
    ("Sinédrio", "<p>Conselho supremo dos judeus em Jerusalém, presidido pelo sumo sacerdote (<a href=\"B:510 5:21\">At 5:21</a>).</p>"),
    ("Templo", "<p>Casa de Deus em Jerusalém, lugar do culto e dos sacrifícios (<a href=\"B:110 6:1\">1 Rs 6:1</a>).</p>"),
]

TEOLOGIA = [
    ("Adoção", "<p>Ato da graça pelo qual Deus recebe o crente como filho (<a href=\"B:550 4:5\">Gl 4:5</a>).</p>"),
    ("Arrependimento", "<p>Mudança de mente e de vida, com tristeza pelo pecado e volta para Deus (<a href=\"B:510 3:19\">At 3:19</a>).</p>"),
    ("Batismo", "<p>Sinal da nova vida em Cristo, ordenado por ele à Igreja (<a href=\"B:470 28:19\">Mt 28:19</a>).</p>"),
    ("Conversão", "<p>Volta do pecador a Deus, unindo arrependimento e fé (<a href=\"B:470 18:3\">Mt 18:3</a>).</p>"),
    ("Encarnação", "<p>O Filho eterno de Deus fez-se homem sem deixar de ser Deus (<a href=\"B:500 1:14\">Jo 1:14</a>).</p>"),
    ("Expiação", "<p>Obra de Cristo que remove a culpa do pecado por meio do seu sacrifício (<a href=\"B:650 9:26\">Hb 9:26</a>).</p>"),
    ("Fé", "<p>Confiança pessoal em Deus e na sua palavra; meio pelo qual recebemos a justificação (<a href=\"B:520 5:1\">Rm 5:1</a>).</p>"),
    ("Graça", "<p>Favor imerecido de Deus para com os pecadores (<a href=\"B:560 2:8\">Ef 2:8</a>).</p>"),
    ("Justificação", "<p>Ato de Deus que declara justo o pecador que crê em Cristo (<a href=\"B:520 5:1\">Rm 5:1</a>).</p>"),
    ("Novo nascimento", "<p>Obra do Espírito Santo que dá nova vida ao homem (<a href=\"B:500 3:3\">Jo 3:3</a>).</p>"),
    ("Propiciação", "<p>Sacrifício que satisfaz a justiça de Deus; Cristo é a propiciação pelos nossos pecados (<a href=\"B:690 2:2\">1 Jo 2:2</a>).</p>"),
    ("Reconciliação", "<p>Restauração da paz entre Deus e o homem pela morte de Cristo (<a href=\"B:520 5:10\">Rm 5:10</a>).</p>"),
    ("Redenção", "<p>Libertação do pecado mediante o pagamento de um resgate, o sangue de Cristo (<a href=\"B:560 1:7\">Ef 1:7</a>).</p>"),
    ("Santificação", "<p>Obra de Deus que torna o crente cada vez mais semelhante a Cristo (<a href=\"B:590 4:3\">1 Ts 4:3</a>).</p>"),
    ("Trindade", "<p>Um só Deus em três pessoas: Pai, Filho e Espírito Santo (<a href=\"B:470 28:19\">Mt 28:19</a>).</p>"),
]

NOMES = [
    ("Abraão", "<p>\"Pai de uma multidão\". Patriarca chamado por Deus, pai de Isaque (<a href=\"B:10 17:5\">Gn 17:5</a>).</p>"),
    ("Arquelau", "<p>Filho de Herodes, o Grande; governou a Judeia após a morte do pai (<a href=\"B:470 2:22\">Mt 2:22</a>).</p>"),
    ("Boaz", "<p>Homem de Belém que se casou com Rute; bisavô de Davi (<a href=\"B:80 4:13\">Rt 4:13</a>).</p>"),
    ("Davi", "<p>\"Amado\". Filho de Jessé e rei de Israel (<a href=\"B:90 16:13\">1 Sm 16:13</a>).</p>"),
    ("Herodes", "<p>Herodes, o Grande, rei da Judeia sob Roma, que mandou matar os meninos de Belém (<a href=\"B:470 2:16\">Mt 2:16</a>).</p>"),
    ("Isaque", "<p>\"Riso\". Filho da promessa, nascido de Abraão e Sara (<a href=\"B:10 21:3\">Gn 21:3</a>).</p>"),
    ("Jacó", "<p>Filho de Isaque, chamado depois Israel; pai das doze tribos (<a href=\"B:10 32:28\">Gn 32:28</a>).</p>"),
    ("Jessé", "<p>Pai do rei Davi, da tribo de Judá (<a href=\"B:290 11:1\">Is 11:1</a>).</p>"),
    ("José", "<p>Carpinteiro de Nazaré, esposo de Maria, homem justo (<a href=\"B:470 1:19\">Mt 1:19</a>).</p>"),
    ("Maria", "<p>Mãe de Jesus, desposada com José (<a href=\"B:470 1:18\">Mt 1:18</a>).</p>"),
    ("Moisés", "<p>Líder que tirou Israel do Egito e recebeu a Lei (<a href=\"B:20 3:10\">Êx 3:10</a>).</p>"),
    ("Nicodemos", "<p>Fariseu e mestre em Israel que visitou Jesus de noite (<a href=\"B:500 3:1\">Jo 3:1</a>).</p>"),
    ("Raabe", "<p>Mulher de Jericó que acolheu os espias; mãe de Boaz (<a href=\"B:60 2:1\">Js 2:1</a>).</p>"),
    ("Rute", "<p>Moabita fiel a Noemi, esposa de Boaz e bisavó de Davi (<a href=\"B:80 1:16\">Rt 1:16</a>).</p>"),
    ("Salomão", "<p>Filho de Davi, rei sábio que edificou o templo (<a href=\"B:110 3:12\">1 Rs 3:12</a>).</p>"),
    ("Tamar", "<p>Nora de Judá, mãe de Perez e Zerá (<a href=\"B:10 38:29\">Gn 38:29</a>).</p>"),
    ("Zorobabel", "<p>Líder da volta do exílio que reconstruiu o templo (<a href=\"B:150 3:8\">Ed 3:8</a>).</p>"),
]


def topical():
    """TopicalManager: data = TopicData JSON; verse_topics.book = canonical."""
    topics = [
        ("Amor", [{"title": "O amor de Deus", "refs": ["Jo 3:16", "1 Jo 4:9"],
                   "subsections": [{"title": "Demonstrado na cruz", "refs": ["Rm 5:8"]}]}]),
        ("Arrependimento", [{"title": "Chamado ao arrependimento", "refs": ["Mt 3:2", "At 3:19"]}]),
        ("Batismo", [{"title": "Nascer da água e do Espírito", "refs": ["Jo 3:5"]},
                     {"title": "Ordenado por Cristo", "refs": ["Mt 28:19"]}]),
        ("Criação", [{"title": "Deus, o Criador", "refs": ["Gn 1:1", "Hb 11:3"]}]),
        ("Cristo", [{"title": "O Messias prometido", "refs": ["Mt 1:1", "Mt 1:16"],
                     "subsections": [{"title": "Filho de Davi", "refs": ["Mt 1:1"]},
                                     {"title": "Salvador", "refs": ["Mt 1:21"]}]}]),
        ("Fé", [{"title": "Crer no Filho", "refs": ["Jo 3:15", "Jo 3:16", "Jo 3:18"]},
                {"title": "Justificados pela fé", "refs": ["Rm 5:1"]}]),
        ("Graça", [{"title": "Acesso à graça", "refs": ["Rm 5:2", "Ef 2:8"]}]),
        ("Justificação", [{"title": "Pela fé", "refs": ["Rm 5:1"]}, {"title": "Pelo sangue de Cristo", "refs": ["Rm 5:9"]}]),
        ("Magos", [{"title": "A adoração dos magos", "refs": ["Mt 2:1", "Mt 2:11"]}]),
        ("Nascimento de Cristo", [{"title": "Anunciado", "refs": ["Mt 1:20", "Mt 1:21"]},
                                  {"title": "Em Belém", "refs": ["Mt 2:1", "Mq 5:2"]}]),
        ("Novo nascimento", [{"title": "Necessário para ver o reino", "refs": ["Jo 3:3", "Jo 3:7"]}]),
        ("Oração", [{"title": "Ensinos sobre a oração", "refs": ["Mt 6:9", "Fp 4:6"]}]),
        ("Pastor", [{"title": "O SENHOR é o pastor", "refs": ["Sl 23:1", "Jo 10:11"]}]),
        ("Paz", [{"title": "Paz com Deus", "refs": ["Rm 5:1"]}]),
        ("Salvação", [{"title": "Somente em Cristo", "refs": ["Mt 1:21", "At 4:12"]},
                      {"title": "Pelo amor de Deus", "refs": ["Jo 3:16", "Jo 3:17"]}]),
        ("Vida eterna", [{"title": "Dada a quem crê", "refs": ["Jo 3:15", "Jo 3:16"]}]),
    ]
    ids = {word: i for i, (word, _) in enumerate(topics, 1)}
    verses = [
        ("Amor", 43, 3, 16), ("Fé", 43, 3, 16), ("Salvação", 43, 3, 16), ("Vida eterna", 43, 3, 16),
        ("Salvação", 43, 3, 17), ("Novo nascimento", 43, 3, 3), ("Batismo", 43, 3, 5), ("Novo nascimento", 43, 3, 5),
        ("Cristo", 40, 1, 1), ("Nascimento de Cristo", 40, 1, 18), ("Nascimento de Cristo", 40, 1, 21),
        ("Salvação", 40, 1, 21), ("Cristo", 40, 1, 21), ("Magos", 40, 2, 1), ("Magos", 40, 2, 11),
        ("Criação", 1, 1, 1), ("Pastor", 19, 23, 1), ("Fé", 45, 5, 1), ("Justificação", 45, 5, 1),
        ("Paz", 45, 5, 1), ("Graça", 45, 5, 2), ("Amor", 45, 5, 8),
    ]
    write("topical/TorreysPT.sqlite", """
        CREATE TABLE dictionary(id INTEGER PRIMARY KEY, word TEXT, data TEXT);
        CREATE TABLE verse_topics(word_id INTEGER, book INTEGER, chapter INTEGER, verse INTEGER);
    """, {
        "dictionary": [(ids[w], w, json.dumps({"sections": s}, ensure_ascii=False)) for w, s in topics],
        "verse_topics": [(ids[w], b, c, v) for w, b, c, v in verses],
    })


def reading_plan():
    """PredefinedPlanManager: book_number = MyBible no.; verse 0 = whole chapter."""
    write("plans/biblia-em-3-dias.sqlite3", """
        CREATE TABLE info(name TEXT, value TEXT);
        CREATE TABLE reading_plan(day INTEGER, item INTEGER, book_number INTEGER,
            start_chapter INTEGER, start_verse INTEGER, end_chapter INTEGER, end_verse INTEGER);
    """, {
        "info": [("description", "Leituras do Semeador (amostra)")],
        "reading_plan": [
            (1, 1, 470, 1, 0, 2, 0),   # Mateus 1–2
            (2, 1, 500, 3, 0, 3, 0),   # João 3
            (3, 1, 230, 23, 0, 23, 0), # Salmos 23
            (3, 2, 520, 5, 0, 5, 0),   # Romanos 5
        ],
    })


def timeline():
    """TimelineRepository: book ids canonical; bible_book.abbrev = TimelineConstants abbreviations; years < 0 = a.C."""
    write("timeline/bible-timeline.sqlite", """
        CREATE TABLE era(id INTEGER PRIMARY KEY, slug TEXT NOT NULL, name TEXT NOT NULL, start_year INTEGER NOT NULL,
            end_year INTEGER NOT NULL, color_hex TEXT, icon_key TEXT, description TEXT);
        CREATE TABLE bible_event(id INTEGER PRIMARY KEY, era_id INTEGER NOT NULL, title TEXT NOT NULL, slug TEXT NOT NULL,
            summary TEXT, approx_year INTEGER, year_certainty TEXT NOT NULL DEFAULT 'approx',
            importance_level INTEGER NOT NULL DEFAULT 1, reference_label TEXT);
        CREATE TABLE chapter_event_map(bible_event_id INTEGER, book_id INTEGER, chapter INTEGER, sort_order INTEGER);
        CREATE TABLE bible_book(id INTEGER PRIMARY KEY, abbrev TEXT NOT NULL);
        CREATE TABLE event_reference(event_id INTEGER, book_id INTEGER, from_chapter INTEGER NOT NULL, to_chapter INTEGER,
            from_verse INTEGER, to_verse INTEGER);
        CREATE TABLE context_entity(id INTEGER PRIMARY KEY, type TEXT NOT NULL, name TEXT NOT NULL, description TEXT,
            start_year INTEGER, end_year INTEGER, region TEXT, ui_template TEXT NOT NULL DEFAULT 'profile_card', rich_data TEXT);
        CREATE TABLE event_context(bible_event_id INTEGER, entity_id INTEGER, display_group TEXT NOT NULL, role_label TEXT,
            sort_order INTEGER);
        CREATE TABLE context_fact(bible_event_id INTEGER, category TEXT NOT NULL, label TEXT NOT NULL, value TEXT NOT NULL,
            sort_order INTEGER);
    """, {
        "era": [
            (10, "intertestamental", "Período Intertestamentário", -430, -5, "#5F5E5A", None,
             "Do fim do Antigo Testamento ao nascimento de Jesus."),
            (11, "jesus_ministry", "Vida e Ministério de Jesus", -5, 33, "#C04828", None,
             "Do nascimento de Jesus à sua ascensão."),
        ],
        "bible_event": [
            (1, 10, "Herodes, o Grande, torna-se rei da Judeia", "herodes-rei", "Roma nomeia Herodes rei dos judeus.", -37, "approx", 1, None),
            (2, 11, "Nascimento de Jesus", "nascimento-de-jesus", "Jesus nasce em Belém da Judeia.", -5, "approx", 3, "Mt 1:18-25"),
            (3, 11, "Visita dos magos", "visita-dos-magos", "Magos do Oriente adoram o menino em Belém.", -4, "approx", 3, "Mt 2:1-12"),
            (4, 11, "Fuga para o Egito", "fuga-para-o-egito", "José leva o menino e Maria para o Egito.", -4, "approx", 2, "Mt 2:13-15"),
            (5, 11, "Volta para Nazaré", "volta-para-nazare", "Após a morte de Herodes, a família se fixa em Nazaré.", -4, "approx", 1, "Mt 2:19-23"),
            (6, 11, "Jesus e Nicodemos", "jesus-e-nicodemos", "Diálogo noturno sobre o novo nascimento.", 27, "approx", 2, "Jo 3:1-21"),
            (7, 11, "Crucificação e ressurreição", "crucificacao-e-ressurreicao", "Jesus morre e ressuscita em Jerusalém.", 30, "approx", 3, None),
        ],
        "chapter_event_map": [(2, 40, 1, 1), (3, 40, 2, 1), (4, 40, 2, 2), (5, 40, 2, 3), (6, 43, 3, 1)],
        "bible_book": [(40, "Mt"), (43, "Jo")],
        "event_reference": [(2, 40, 1, None, 18, 25), (3, 40, 2, None, 1, 12), (4, 40, 2, None, 13, 15),
                            (5, 40, 2, None, 19, 23), (6, 43, 3, None, 1, 21)],
        "context_entity": [
            (1, "person", "Herodes, o Grande", "Rei da Judeia sob o domínio romano.", -73, -4, "Judeia", "profile_card",
             json.dumps({"título": "Rei da Judeia", "dinastia": "Herodiana"}, ensure_ascii=False)),
            (2, "person", "José", "Carpinteiro de Nazaré, esposo de Maria.", None, None, "Galileia", "profile_card", None),
            (3, "place", "Belém", "Cidade de Davi, na Judeia.", None, None, "Judeia", "profile_card", None),
            (4, "person", "Nicodemos", "Fariseu, mestre em Israel e membro do Sinédrio.", None, None, "Judeia", "profile_card",
             json.dumps({"papel": "Membro do Sinédrio"}, ensure_ascii=False)),
        ],
        "event_context": [(2, 2, "Pessoas", "Pai adotivo", 1), (2, 3, "Lugares", "Local do nascimento", 2),
                          (3, 1, "Governantes", "Rei da Judeia", 1), (6, 4, "Pessoas", "Interlocutor", 1)],
        "context_fact": [
            (2, "política", "Governante", "Herodes, o Grande", 1), (2, "geografia", "Local", "Belém da Judeia", 2),
            (3, "geografia", "Origem dos visitantes", "Oriente", 1), (4, "geografia", "Destino", "Egito", 1),
            (6, "geografia", "Local", "Jerusalém", 1), (6, "tempo", "Horário", "À noite", 2),
        ],
    })


def stand_in_catalog():
    """The stand-in's Storage bucket: the VSM Bible and catalog.json in ModuleCatalog's format (ModuleItem keys only)."""
    mysword_bible(os.path.join(STUB_MODULES, "bibles", "VSM.sqlite"),
                  ("Versão do Semeador", "VSM", "Versão do Semeador (amostra para download)", "pt"), VSM)
    size = os.path.getsize(os.path.join(STUB_MODULES, "bibles", "VSM.sqlite"))
    catalog = {"version": 1, "lastSync": 0, "modules": [
        {"id": "vsm", "name": "Versão do Semeador", "type": "bible", "fileName": "VSM.sqlite", "size": size,
         "lastModified": 1735689600000, "description": "Versão do Semeador (amostra para download)", "language": "pt",
         "abbreviation": "VSM", "isOfficial": True, "isAsset": False},
    ]}
    with open(os.path.join(STUB_MODULES, "catalog.json"), "w", encoding="utf-8") as f:
        json.dump(catalog, f, ensure_ascii=False, indent=1)
        f.write("\n")


if __name__ == "__main__":
    mysword_bible("bibles/ARA.sqlite",
                  ("Almeida Revista e Atualizada", "ARA", "Almeida Revista e Atualizada (amostra)", "pt"), ARA)
    mysword_bible("bibles/ACF.bbl.mybible",
                  ("Almeida Corrigida Fiel", "ACF", "Almeida Corrigida Fiel (amostra)", "pt"), ACF)
    subtitles()
    commentary()
    cross_references()
    dictionary("dictionaries/strong.dct.mybible",
               ("Léxico de Strong (amostra)", "STRONG", "Números de Strong do grego e do hebraico", "James Strong"), STRONG)
    dictionary("dictionaries/dicionario-biblico.dct.mybible",
               ("Dicionário Bíblico (amostra)", "Dicionário", "Termos, lugares e costumes da Bíblia", "Bíblia do Semeador"), DICIONARIO)
    dictionary("dictionaries/novo-dicionario-de-teologia.dct.mybible",
               ("Novo Dicionário de Teologia (amostra)", "NDT", "Conceitos da teologia cristã", "Bíblia do Semeador"), TEOLOGIA)
    dictionary("dictionaries/nome.dct.mybible",
               ("Personagens Bíblicos (amostra)", "Nomes", "Pessoas e nomes da Bíblia", "Bíblia do Semeador"), NOMES)
    topical()
    reading_plan()
    timeline()
    stand_in_catalog()
